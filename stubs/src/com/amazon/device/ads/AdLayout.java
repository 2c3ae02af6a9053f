// Stand-in for Amazon Mobile Ads' banner AdLayout (the ads SDK is not rebuilt here). With no ad
// server, a load answers "no fill" to its listener, posted on the main looper as the SDK does.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdLayout extends View implements Ad {
    private AdListener listener;

    public AdLayout(Context context) {
        this(context, AdSize.SIZE_AUTO_NO_SCALE);
    }

    /**
     * The size is ignored in this stub, unlike the SDK, where the size sets the banner's size.
     */
    public AdLayout(Context context, AdSize adSize) {
        super(context);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdLayout.this, new AdError(AdError.ErrorCode.NO_FILL, "No ad server"));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
