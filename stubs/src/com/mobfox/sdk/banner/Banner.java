// Stand-in for the Mobfox SDK's Banner (the ads SDK is not rebuilt here). With no ad server, a
// load answers "no fill" to its listener, posted on the main looper as the SDK does.
package com.mobfox.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Banner extends View {
    public interface Listener {
        void onBannerError(Banner banner, Exception e);

        void onBannerLoaded(Banner banner);

        void onBannerClosed(Banner banner);

        void onBannerFinished();

        void onBannerClicked(Banner banner);

        void onNoFill(Banner banner);
    }

    private final Listener listener;

    /**
     * Size and inventory hash are dropped here; only the listener is kept.
     */
    public Banner(Context context, int width, int height, String inventoryHash, Listener listener) {
        super(context);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoFill(Banner.this);
                }
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
