package com.amazon.android.webkit.android;

import android.content.Context;

import com.amazon.android.webkit.AmazonWebKitUpdateHandler;
import com.amazon.android.webkit.AmazonWebKitUpdateReadyListener;

/**
 * Update handler for the platform WebKit, which never needs an update; every answer reports it as
 * ready.
 */
public class AndroidWebKitUpdateHandler implements AmazonWebKitUpdateHandler {

    /*
     * Sets a listener for the WebKit update process. No update is needed here,
     * so a non-null listener is told of success right away.
     *
     * @param listener The update listener.
     */
    @Override
    public void setReadyListener(AmazonWebKitUpdateReadyListener listener) {
        // A null listener is ignored, so no one is notified.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /*
     * Returns whether a WebKit update is necessary or not.
     *
     * @return Always false.
     */
    @Override
    public boolean isUpdateRequired(Context context) {
        // Fixed at false, so startUpdate has no work to do.
        return false;
    }

    /*
     * Does nothing, since no update is ever required.
     */
    @Override
    public void startUpdate() {
    }
}
