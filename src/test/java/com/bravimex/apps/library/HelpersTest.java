/*
 * Robolectric checks for three static helpers. One decides whether a colour is light enough to
 * need dark text, one detects the Play Store both as an installed package and as this app's
 * installer, and one finds the device's local IPv4 address.
 */
package com.bravimex.apps.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void lightBackgroundsNeedDarkText() {
        // White and amber count as light and need dark text, while #222222 and teal do not.
        assertTrue(ThemeSetter.getForegroundDarkReduced("#ffffff"));
        assertTrue(ThemeSetter.getForegroundDarkReduced("#FFC107"));
        assertFalse(ThemeSetter.getForegroundDarkReduced("#222222"));
        assertFalse(ThemeSetter.getForegroundDarkReduced("#009688"));
    }

    @Test
    public void googlePlayIsFoundByItsPackageAndAsTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        // A plain Robolectric package manager has no Play Store, so both checks start out false.
        assertFalse(ApeAppsPromotion.hasGooglePlayMarket(app));
        assertFalse(ApeAppsPromotion.getIsOnGplay(app));

        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(play);
        assertTrue(ApeAppsPromotion.hasGooglePlayMarket(app));
        // getIsOnGplay depends on who installed this app, not on whether the store exists: with an
        // Amazon installer it is false even though Play is installed.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.amazon.venezia");
        assertFalse(ApeAppsPromotion.getIsOnGplay(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        assertTrue(ApeAppsPromotion.getIsOnGplay(app));
    }

    @Test
    public void theLocalAddressIsTheFirstNonLoopbackIpv4One() {
        // the test JVM's own network namespace has 127.0.0.1 and 198.51.100.1 on lo
        assertEquals("198.51.100.1", LANPortScanner.getLocalIpAddress());
    }
}
