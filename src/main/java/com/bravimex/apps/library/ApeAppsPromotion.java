package com.bravimex.apps.library;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Answers which app store the device has and which one installed this app.
 */
public class ApeAppsPromotion
{
    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    /**
     * True when the Google Play store app is installed on the device.
     */
    public static boolean hasGooglePlayMarket(Context context)
    {
        try
        {
            // This throws NameNotFoundException when the package is absent, which is the only path
            // that returns false.
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_PACKAGE, 0);
            return true;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /**
     * True when this app was installed by the Google Play store.
     */
    public static boolean getIsOnGplay(Context context)
    {
        // The installer is null when none is recorded, for example when the app was sideloaded.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && installer.contentEquals(GOOGLE_PLAY_PACKAGE);
    }
}
