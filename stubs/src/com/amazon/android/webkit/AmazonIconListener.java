// Stand-in for the web-view SDK's AmazonIconListener (the SDK that loads this library supplies the real one).
package com.amazon.android.webkit;

import android.graphics.Bitmap;

public interface AmazonIconListener {
    void onReceivedIcon(String url, Bitmap icon);
}
