/*
 * Checks that the four platform adapters hand calls on to Android's web storage, geolocation
 * permissions, icon database and update handling. Results arrive through callbacks that all add to
 * one list, and last() reads its newest entry, so each assertion checks the callback made just
 * before it. Icon database effects are read from the static state of ShadowWebIconDatabase.
 */
package com.amazon.android.webkit.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.ShadowWebIconDatabase;

@RunWith(RobolectricTestRunner.class)
public class AndroidWebAdaptersTest {
    /**
     * Collects every callback result; JUnit makes a new instance for each test, so each test
     * starts with an empty list.
     */
    private final List<Object> got = new ArrayList<>();

    private Object last() {
        // Throws on an empty list, so it is used only after a callback is expected to have run.
        return got.get(got.size() - 1);
    }

    @Test
    public void webStorageForwardsQuotasAndOriginsToThePlatform() {
        AndroidWebStorage storage = new AndroidWebStorage();
        storage.setQuotaForOrigin("https://a.example", 5000);
        storage.setQuotaForOrigin("https://b.example", 7000);
        storage.getQuotaForOrigin("https://a.example", got::add);
        // The quota arrives as a boxed Long; 5000L is needed because an Integer 5000 would not
        // equal it.
        assertEquals(5000L, last());
        storage.getUsageForOrigin("https://a.example", got::add);
        // An origin with no stored data reports a usage of 0.
        assertEquals(0L, last());
        storage.deleteOrigin("https://a.example");
        storage.getOrigins(got::add);
        // The storage origins arrive as a map keyed by origin; after the delete only b is left.
        assertEquals(Set.of("https://b.example"), ((Map<?, ?>) last()).keySet());
        storage.deleteAllData();
        storage.getOrigins(got::add);
        assertTrue(((Map<?, ?>) last()).isEmpty());
    }

    @Test
    public void geolocationPermissionsForwardToThePlatform() {
        AndroidGeolocationPermissions permissions = new AndroidGeolocationPermissions();
        permissions.allow("https://maps.example");
        permissions.allow("https://other.example");
        permissions.getAllowed("https://maps.example", got::add);
        assertEquals(true, last());
        permissions.clear("https://maps.example");
        permissions.getAllowed("https://maps.example", got::add);
        assertEquals(false, last());
        permissions.getOrigins(got::add);
        // Permission origins arrive as a Set, unlike the storage map above.
        assertEquals(Set.of("https://other.example"), last());
        permissions.clearAll();
        permissions.getOrigins(got::add);
        assertEquals(Set.of(), last());
    }

    @Test
    public void iconDatabaseForwardsToThePlatformAndRelaysIcons() {
        AndroidWebIconDatabase icons = new AndroidWebIconDatabase();
        icons.open("/data/icons");
        assertEquals("/data/icons", ShadowWebIconDatabase.openPath());
        icons.retainIconForPageUrl("https://page.example/");
        // Retained twice and released once, leaving a count of 2 - 1 = 1.
        icons.retainIconForPageUrl("https://page.example/");
        icons.releaseIconForPageUrl("https://page.example/");
        assertEquals(1, ShadowWebIconDatabase.retained("https://page.example/"));

        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        ShadowWebIconDatabase.putIcon("https://page.example/", icon);
        // With no icon stored for that URL the callback is not called at all, so the list stays
        // empty rather than receiving null.
        icons.requestIconForPageUrl("https://nothing.example/", (url, bitmap) -> got.add(url));
        assertTrue(got.isEmpty());
        icons.requestIconForPageUrl("https://page.example/", (url, bitmap) -> got.add(bitmap));
        assertSame(icon, last());
        icons.removeAllIcons();
        // After removeAllIcons the request produces no callback, so the size stays at 1, the
        // bitmap added at the earlier request.
        icons.requestIconForPageUrl("https://page.example/", (url, bitmap) -> got.add(url));
        assertEquals(1, got.size());
        icons.close();
        // close clears the recorded open path.
        assertNull(ShadowWebIconDatabase.openPath());
    }

    @Test
    public void updateHandlerIsReadyAtOnceAndNeverNeedsAnUpdate() {
        AndroidWebKitUpdateHandler handler = new AndroidWebKitUpdateHandler();
        handler.setReadyListener(() -> got.add("ready"));
        // The listener ran when it was set, and setting null afterwards adds nothing, so "ready"
        // appears exactly once.
        handler.setReadyListener(null);
        assertEquals(List.of("ready"), got);
        assertFalse(handler.isUpdateRequired(RuntimeEnvironment.getApplication()));
    }
}
