// Stand-in for Google Mobile Ads' CustomEventInterstitialListener (the ads SDK is not rebuilt
// here).
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClosed();
}
