package com.bravimex.apps.library;

import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

/**
 * Forwards Amazon banner events to a mediation banner listener, handing over the AdLayout it was
 * built with as the loaded view. Load failures are mapped from Amazon error codes to the integer
 * codes the mediation listener takes. Expand becomes a click plus an open, and collapse or dismiss
 * becomes a close.
 */
public class AmazonCustomEventBannerListener implements AdListener
{
    private CustomEventBannerListener bannerListener;
    private AdLayout amazonLayout;

    public AmazonCustomEventBannerListener(CustomEventBannerListener bannerListener, AdLayout amazonLayout)
    {
        this.amazonLayout = amazonLayout;
        this.bannerListener = bannerListener;
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties)
    {
        Log.d("AmazonCustomEventBanner", "Amazon ad is loaded!");
        bannerListener.onAdLoaded(amazonLayout);
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError adError)
    {
        // Mapping: internal error gives 0, network error and network timeout both give 2, no fill
        // gives 3, request error gives 1, and any other code gives 0. Only a request error is
        // logged at error level, together with its message.
        if(adError.getCode() == AdError.ErrorCode.INTERNAL_ERROR)
        {
            Log.d("AmazonCustomEventBanner", "Internal Error!");
            bannerListener.onAdFailedToLoad(0);
        }
        else if(adError.getCode() == AdError.ErrorCode.NETWORK_ERROR)
        {
            Log.d("AmazonCustomEventBanner", "Network Error!");
            bannerListener.onAdFailedToLoad(2);
        }
        else if(adError.getCode() == AdError.ErrorCode.NETWORK_TIMEOUT)
        {
            Log.d("AmazonCustomEventBanner", "Network Timeout Error!");
            bannerListener.onAdFailedToLoad(2);
        }
        else if(adError.getCode() == AdError.ErrorCode.NO_FILL)
        {
            Log.d("AmazonCustomEventBanner", "No Fill!");
            bannerListener.onAdFailedToLoad(3);
        }
        else if(adError.getCode() == AdError.ErrorCode.REQUEST_ERROR)
        {
            Log.e("AmazonCustomEventBanner", "Request Error!");
            Log.e("AmazonCustomEventBanner", adError.getMessage());
            bannerListener.onAdFailedToLoad(1);
        }
        else
        {
            Log.d("AmazonCustomEventBanner", "Some Other Error!");
            bannerListener.onAdFailedToLoad(0);
        }
    }

    @Override
    public void onAdExpanded(Ad ad)
    {
        // An expanded ad is reported as a click followed by an open, in that order.
        bannerListener.onAdClicked();
        bannerListener.onAdOpened();
    }

    @Override
    public void onAdCollapsed(Ad ad)
    {
        // Collapse and dismiss both report a close to the mediation listener.
        bannerListener.onAdClosed();
    }

    @Override
    public void onAdDismissed(Ad ad)
    {
        bannerListener.onAdClosed();
    }
}
