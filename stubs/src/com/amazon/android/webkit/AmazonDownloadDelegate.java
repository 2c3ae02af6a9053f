// Stand-in for the web-view SDK's AmazonDownloadDelegate (the SDK that loads this library supplies the real one).
package com.amazon.android.webkit;

public interface AmazonDownloadDelegate {
}
