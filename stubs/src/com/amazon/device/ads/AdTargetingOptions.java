// Stand-in for Amazon Mobile Ads' AdTargetingOptions (the ads SDK is not rebuilt here).
package com.amazon.device.ads;

public class AdTargetingOptions {
}
