/*
 * Lets the mediation layer load and show an Amazon interstitial. requestInterstitialAd registers
 * the server parameter as the app key, creates the ad, attaches a listener that relays its events,
 * and starts loading. showInterstitial later shows that same ad object.
 */
package com.bravimex.apps.library;

import android.content.Context;
import android.os.Bundle;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

@SuppressWarnings("EmptyMethod")
public class AmazonCustomEventInterstitial implements CustomEventInterstitial
{
    private InterstitialAd amazonInterstitial;

    @Override
    public void requestInterstitialAd(final Context context, CustomEventInterstitialListener customEventInterstitialListener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle customEventExtra)
    {
        AdRegistration.setAppKey(serverParameter);

        amazonInterstitial = new InterstitialAd(context);

        AmazonCustomEventInterstitialListener interstitialListener = new AmazonCustomEventInterstitialListener(customEventInterstitialListener);

        amazonInterstitial.setListener(interstitialListener);
        amazonInterstitial.loadAd();
    }

    @Override
    public void showInterstitial()
    {
        // Needs an earlier requestInterstitialAd call, because amazonInterstitial is only set
        // there and is null before that.
        amazonInterstitial.showAd();
    }

    /**
     * Nothing is released here; the ad object stays in the field for as long as this adapter
     * exists.
     */
    @Override
    public void onDestroy()
    {

    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onResume()
    {

    }
}
