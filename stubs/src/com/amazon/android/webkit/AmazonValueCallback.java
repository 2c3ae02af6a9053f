// Stand-in for the web-view SDK's AmazonValueCallback (the SDK that loads this library supplies the real one).
package com.amazon.android.webkit;

public interface AmazonValueCallback<T> {
    void onReceiveValue(T value);
}
