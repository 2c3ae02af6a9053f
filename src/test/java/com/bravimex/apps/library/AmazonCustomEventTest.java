/*
 * Checks the adapters that turn Amazon ad callbacks into AdMob custom-event callbacks. In this
 * test environment a banner or interstitial request ends in no fill, reported to AdMob as code 3,
 * and showing an interstitial that never loaded must call nothing. Every Amazon error code is
 * checked against its AdMob code through two parallel arrays. Success events must produce exactly
 * the listed AdMob calls, in order.
 */
package com.bravimex.apps.library;

import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AmazonCustomEventTest {
    /**
     * CODES[i] pairs with ADMOB_CODES[i]: internal error gives 0, network error and timeout both
     * give 2, no fill gives 3 and request error gives 1.
     */
    private static final AdError.ErrorCode[] CODES = {AdError.ErrorCode.INTERNAL_ERROR, AdError.ErrorCode.NETWORK_ERROR, AdError.ErrorCode.NETWORK_TIMEOUT, AdError.ErrorCode.NO_FILL, AdError.ErrorCode.REQUEST_ERROR};
    private static final int[] ADMOB_CODES = {0, 2, 2, 3, 1};

    @Test
    public void aBannerRequestLoadsAnAmazonAdAndReportsItsNoFill() {
        CustomEventBannerListener admob = mock(CustomEventBannerListener.class);
        new AmazonCustomEventBanner().requestBannerAd(RuntimeEnvironment.getApplication(), admob, "amazon-key", AdSize.BANNER, null, null);
        // Runs the pending work so the request's callback has arrived before the verify.
        TestSupport.idle();
        verify(admob).onAdFailedToLoad(3);
    }

    @Test
    public void anInterstitialRequestLoadsAnAmazonAdAndReportsItsNoFill() {
        CustomEventInterstitialListener admob = mock(CustomEventInterstitialListener.class);
        AmazonCustomEventInterstitial interstitial = new AmazonCustomEventInterstitial();
        interstitial.requestInterstitialAd(RuntimeEnvironment.getApplication(), admob, "amazon-key", null, null);
        TestSupport.idle();
        // Showing after a failed load must reach the listener in no way, which
        // verifyNoMoreInteractions proves.
        interstitial.showInterstitial();
        verify(admob).onAdFailedToLoad(3);
        verifyNoMoreInteractions(admob);
    }

    @Test
    public void bannerCallbacksMapToAdmobOnes() {
        for (int i = 0; i < CODES.length; i++) {
            CustomEventBannerListener admob = mock(CustomEventBannerListener.class);
            // A null layout is enough for the failure path.
            new AmazonCustomEventBannerListener(admob, null).onAdFailedToLoad(null, new AdError(CODES[i], "failed"));
            verify(admob).onAdFailedToLoad(ADMOB_CODES[i]);
        }

        CustomEventBannerListener admob = mock(CustomEventBannerListener.class);
        AdLayout layout = new AdLayout(RuntimeEnvironment.getApplication());
        AmazonCustomEventBannerListener listener = new AmazonCustomEventBannerListener(admob, layout);
        // The four Amazon events loaded, expanded, collapsed and dismissed must give exactly five
        // AdMob calls: loaded with this layout, clicked, opened, then closed twice.
        listener.onAdLoaded(layout, new AdProperties());
        listener.onAdExpanded(layout);
        listener.onAdCollapsed(layout);
        listener.onAdDismissed(layout);
        InOrder order = inOrder(admob);
        order.verify(admob).onAdLoaded(layout);
        order.verify(admob).onAdClicked();
        order.verify(admob).onAdOpened();
        order.verify(admob, times(2)).onAdClosed();
        verifyNoMoreInteractions(admob);
    }

    @Test
    public void interstitialCallbacksMapToAdmobOnes() {
        for (int i = 0; i < CODES.length; i++) {
            CustomEventInterstitialListener admob = mock(CustomEventInterstitialListener.class);
            new AmazonCustomEventInterstitialListener(admob).onAdFailedToLoad(null, new AdError(CODES[i], "failed"));
            verify(admob).onAdFailedToLoad(ADMOB_CODES[i]);
        }

        CustomEventInterstitialListener admob = mock(CustomEventInterstitialListener.class);
        AmazonCustomEventInterstitialListener listener = new AmazonCustomEventInterstitialListener(admob);
        // The same four events give only three AdMob calls here: loaded, opened and closed, with
        // no clicked call.
        listener.onAdLoaded(null, new AdProperties());
        listener.onAdExpanded(null);
        listener.onAdCollapsed(null);
        listener.onAdDismissed(null);
        InOrder order = inOrder(admob);
        order.verify(admob).onAdLoaded();
        order.verify(admob).onAdOpened();
        order.verify(admob).onAdClosed();
        verifyNoMoreInteractions(admob);
    }
}
