// Stand-in for Amazon Mobile Ads' AdSize (the ads SDK is not rebuilt here).
package com.amazon.device.ads;

public class AdSize {
    public static final AdSize SIZE_AUTO_NO_SCALE = new AdSize();
}
