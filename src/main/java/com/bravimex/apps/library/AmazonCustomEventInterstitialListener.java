/*
 * Relays Amazon interstitial events to a mediation interstitial listener. Because it extends
 * DefaultAdListener, only load, failure, dismiss and expand are overridden here; every other
 * callback keeps DefaultAdListener's behaviour.
 */
package com.bravimex.apps.library;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class AmazonCustomEventInterstitialListener extends DefaultAdListener
{
    private CustomEventInterstitialListener interstitialListener;

    public AmazonCustomEventInterstitialListener(CustomEventInterstitialListener interstitialListener)
    {
        this.interstitialListener = interstitialListener;
    }

    @Override
    public void onAdLoaded(final Ad ad, final AdProperties adProperties)
    {
        interstitialListener.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError adError)
    {
        // Uses the same mapping as the banner listener: internal error gives 0, network error and
        // timeout give 2, no fill gives 3, request error gives 1, and anything else gives 0.
        // Nothing is logged here.
        if(adError.getCode() == AdError.ErrorCode.INTERNAL_ERROR)
        {
            interstitialListener.onAdFailedToLoad(0);
        }
        else if(adError.getCode() == AdError.ErrorCode.NETWORK_ERROR)
        {
            interstitialListener.onAdFailedToLoad(2);
        }
        else if(adError.getCode() == AdError.ErrorCode.NETWORK_TIMEOUT)
        {
            interstitialListener.onAdFailedToLoad(2);
        }
        else if(adError.getCode() == AdError.ErrorCode.NO_FILL)
        {
            interstitialListener.onAdFailedToLoad(3);
        }
        else if(adError.getCode() == AdError.ErrorCode.REQUEST_ERROR)
        {
            interstitialListener.onAdFailedToLoad(1);
        }
        else
        {
            interstitialListener.onAdFailedToLoad(0);
        }
    }

    /**
     * Dismissing the interstitial reports a close to the mediation listener.
     */
    @Override
    public void onAdDismissed(final Ad ad)
    {
        interstitialListener.onAdClosed();
    }

    @Override
    public void onAdExpanded(final Ad ad)
    {
        // Unlike the banner listener, an expanded interstitial reports only an open and no click.
        interstitialListener.onAdOpened();
    }
}
