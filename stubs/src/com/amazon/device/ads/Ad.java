// Stand-in for Amazon Mobile Ads' Ad (the ads SDK is not rebuilt here).
package com.amazon.device.ads;

public interface Ad {
}
