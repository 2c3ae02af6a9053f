// Stand-in for the web-view SDK's AmazonOnScrollChangedListener (the SDK that loads this library supplies the real one).
package com.amazon.android.webkit;

public interface AmazonOnScrollChangedListener {
    void onScrollChanged(int l, int t);
}
