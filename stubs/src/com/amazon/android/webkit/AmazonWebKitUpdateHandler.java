// Stand-in for the web-view SDK's AmazonWebKitUpdateHandler (the SDK that loads this library supplies the real one).
package com.amazon.android.webkit;

import android.content.Context;

public interface AmazonWebKitUpdateHandler {
    void setReadyListener(AmazonWebKitUpdateReadyListener listener);

    boolean isUpdateRequired(Context context);

    void startUpdate();
}
