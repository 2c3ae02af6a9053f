// Stand-in for Amazon Mobile Ads' AdRegistration (the ads SDK is not rebuilt here).
package com.amazon.device.ads;

public class AdRegistration {
    /**
     * The key is ignored here, unlike the SDK, which keeps it for its ad requests.
     */
    public static void setAppKey(String appKey) {
    }
}
