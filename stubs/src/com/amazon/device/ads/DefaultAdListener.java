// Stand-in for Amazon Mobile Ads' DefaultAdListener (the ads SDK is not rebuilt here): an
// AdListener whose callbacks do nothing until overridden.
package com.amazon.device.ads;

public class DefaultAdListener implements AdListener {
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
    }

    public void onAdFailedToLoad(Ad ad, AdError error) {
    }

    public void onAdExpanded(Ad ad) {
    }

    public void onAdCollapsed(Ad ad) {
    }

    public void onAdDismissed(Ad ad) {
    }
}
