// Stand-in for Google Mobile Ads' MobileAds (the ads SDK is not rebuilt here).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Empty here, unlike the real SDK, which starts its own initialization.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
