// Stand-in for the platform web engine's GeolocationPermissions, which Robolectric lacks: it keeps
// the allowed origins and answers through the callbacks. Registered in robolectric.properties.
package stubs;

import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.Set;

@Implements(GeolocationPermissions.class)
public class ShadowGeolocationPermissions {
    private static final GeolocationPermissions ENGINE = new Engine();

    @Implementation
    protected static GeolocationPermissions getInstance() {
        return ENGINE;
    }

    private static class Engine extends GeolocationPermissions {
        private final Set<String> allowed = new HashSet<>();

        @Override
        public synchronized void getOrigins(ValueCallback<Set<String>> callback) {
            callback.onReceiveValue(new HashSet<>(allowed));
        }

        @Override
        public synchronized void getAllowed(String origin, ValueCallback<Boolean> callback) {
            callback.onReceiveValue(allowed.contains(origin));
        }

        @Override
        public synchronized void clear(String origin) {
            allowed.remove(origin);
        }

        @Override
        public synchronized void allow(String origin) {
            allowed.add(origin);
        }

        @Override
        public synchronized void clearAll() {
            allowed.clear();
        }
    }
}
