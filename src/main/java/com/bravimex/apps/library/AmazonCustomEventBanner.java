/*
 * Lets the Google mobile ads mediation layer load a banner from the Amazon ads SDK. Each request
 * registers the server parameter as the Amazon app key, builds an auto-sized AdLayout, attaches a
 * listener that forwards Amazon events to the mediation listener, and starts the load. The layout
 * is kept in a field so that onDestroy can release it, while pause and resume do nothing.
 */
package com.bravimex.apps.library;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

@SuppressWarnings("EmptyMethod")
public class AmazonCustomEventBanner implements CustomEventBanner
{
    private AdLayout amazonAd;

    @Override
    public void requestBannerAd(final Context context, CustomEventBannerListener listener, String serverParameters, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle customEventExtra)
    {
        AdRegistration.setAppKey(serverParameters);

        Log.d("AmazonCustomEventBanner", "Got Ad Size:" + adSize.getWidth() + ":" + adSize.getHeight());

        // The requested adSize is only logged; the Amazon layout picks its own size and does not
        // scale.
        com.amazon.device.ads.AdSize thisSize = com.amazon.device.ads.AdSize.SIZE_AUTO_NO_SCALE;

        amazonAd = new AdLayout(context, thisSize);

        AmazonCustomEventBannerListener amazonBannerListener = new AmazonCustomEventBannerListener(listener, amazonAd);

        amazonAd.setListener(amazonBannerListener);

        // The ad spans the full width of its parent and is as tall as its content.
        LinearLayout.LayoutParams amazonAdLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        amazonAd.setLayoutParams(amazonAdLayoutParams);

        AdTargetingOptions adOptions = new AdTargetingOptions();

        amazonAd.loadAd(adOptions);
    }

    @Override
    public void onDestroy()
    {
        // amazonAd is still null if onDestroy comes before any request.
        if(amazonAd != null)
        {
            amazonAd.destroy();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
