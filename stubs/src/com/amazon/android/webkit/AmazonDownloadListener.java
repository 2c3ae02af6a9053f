// Stand-in for the web-view SDK's AmazonDownloadListener (the SDK that loads this library supplies the real one).
package com.amazon.android.webkit;

public interface AmazonDownloadListener {
}
