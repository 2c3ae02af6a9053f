// Stand-in for the web-view SDK's AmazonOnScrollingListener (the SDK that loads this library supplies the real one).
package com.amazon.android.webkit;

public interface AmazonOnScrollingListener {
    void onScrolling(int l, int t, int oldl, int oldt);
}
