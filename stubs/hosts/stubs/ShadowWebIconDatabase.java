// Stand-in for the platform web engine's WebIconDatabase, which Robolectric lacks: it opens,
// closes, retains and releases, and answers an icon request only for a page whose icon it holds;
// only a test's own putIcon call puts one in. Registered in robolectric.properties.
package stubs;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {
    private static final Engine ENGINE = new Engine();

    @Implementation
    protected static WebIconDatabase getInstance() {
        return ENGINE;
    }

    public static void putIcon(String pageUrl, Bitmap icon) {
        synchronized (ENGINE) {
            ENGINE.icons.put(pageUrl, icon);
        }
    }

    /** The path it was opened at, or null while closed. */
    public static String openPath() {
        return ENGINE.path;
    }

    /** How often a page's icon is retained, less its releases. */
    public static int retained(String pageUrl) {
        synchronized (ENGINE) {
            return ENGINE.retains.getOrDefault(pageUrl, 0);
        }
    }

    private static class Engine extends WebIconDatabase {
        private final Map<String, Bitmap> icons = new HashMap<>();
        private final Map<String, Integer> retains = new HashMap<>();
        private volatile String path;

        @Override
        public void open(String path) {
            this.path = path;
        }

        @Override
        public void close() {
            path = null;
        }

        @Override
        public synchronized void removeAllIcons() {
            icons.clear();
        }

        @Override
        public synchronized void requestIconForPageUrl(String url, IconListener listener) {
            if (icons.containsKey(url)) {
                listener.onReceivedIcon(url, icons.get(url));
            }
        }

        @Override
        public void bulkRequestIconForPageUrl(ContentResolver contentResolver, String where, IconListener listener) {
        }

        @Override
        public synchronized void retainIconForPageUrl(String url) {
            retains.merge(url, 1, Integer::sum);
        }

        @Override
        public synchronized void releaseIconForPageUrl(String url) {
            retains.merge(url, -1, Integer::sum);
        }
    }
}
