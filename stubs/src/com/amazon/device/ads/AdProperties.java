// Stand-in for Amazon Mobile Ads' AdProperties (the ads SDK is not rebuilt here).
package com.amazon.device.ads;

public class AdProperties {
}
