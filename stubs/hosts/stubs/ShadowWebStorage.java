// Stand-in for the platform web engine's WebStorage, which Robolectric lacks: it keeps the quota
// set per origin and answers through the callbacks. Registered in robolectric.properties.
package stubs;

import android.webkit.ValueCallback;
import android.webkit.WebStorage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(WebStorage.class)
public class ShadowWebStorage {
    private static final WebStorage ENGINE = new Engine();

    @Implementation
    protected static WebStorage getInstance() {
        return ENGINE;
    }

    private static class Engine extends WebStorage {
        private final Map<String, Long> quotas = new HashMap<>();

        @Override
        public synchronized void getOrigins(ValueCallback<Map> callback) {
            Map<String, WebStorage.Origin> origins = new HashMap<>();
            for (Map.Entry<String, Long> entry : quotas.entrySet()) {
                // Origins here are only those given a quota, each with usage 0, while the
                // platform's WebStorage lists the origins that hold stored web data.
                origins.put(entry.getKey(), new WebStorage.Origin(entry.getKey(), entry.getValue(), 0) {
                });
            }
            callback.onReceiveValue(origins);
        }

        @Override
        public synchronized void getUsageForOrigin(String origin, ValueCallback<Long> callback) {
            // Always 0 here, whatever the origin; the platform's WebStorage reports the storage
            // the origin actually uses.
            callback.onReceiveValue(0L);
        }

        @Override
        public synchronized void getQuotaForOrigin(String origin, ValueCallback<Long> callback) {
            callback.onReceiveValue(quotas.containsKey(origin) ? quotas.get(origin) : 0L);
        }

        @Override
        public synchronized void setQuotaForOrigin(String origin, long quota) {
            quotas.put(origin, quota);
        }

        @Override
        public synchronized void deleteOrigin(String origin) {
            quotas.remove(origin);
        }

        @Override
        public synchronized void deleteAllData() {
            quotas.clear();
        }
    }
}
