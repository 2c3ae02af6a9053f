// Stand-in for the web-view SDK's AmazonWebIconDatabase (the SDK that loads this library supplies the real one).
package com.amazon.android.webkit;

public abstract class AmazonWebIconDatabase {
    public abstract void open(String path);

    public abstract void close();

    public abstract void removeAllIcons();

    public abstract void requestIconForPageUrl(String url, AmazonIconListener listener);

    public abstract void retainIconForPageUrl(String url);

    public abstract void releaseIconForPageUrl(String url);
}
