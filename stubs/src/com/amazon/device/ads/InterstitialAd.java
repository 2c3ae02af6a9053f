// Stand-in for Amazon Mobile Ads' InterstitialAd (the ads SDK is not rebuilt here). With no ad
// server, a load answers "no fill" to its listener, posted on the main looper as the SDK does,
// and there is never an ad to show.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(InterstitialAd.this, new AdError(AdError.ErrorCode.NO_FILL, "No ad server"));
                }
            }
        });
        return true;
    }

    public boolean showAd() {
        return false;
    }
}
