/*
 * Implements icon database operations by passing each call to the shared platform WebIconDatabase
 * instance, so every object of this class works on that one database. Only icon requests need
 * translation: the caller's listener is wrapped in a platform IconListener that passes the page
 * URL and bitmap straight through.
 */
package com.amazon.android.webkit.android;

import android.graphics.Bitmap;
import android.webkit.WebIconDatabase;

import com.amazon.android.webkit.AmazonIconListener;
import com.amazon.android.webkit.AmazonWebIconDatabase;

public class AndroidWebIconDatabase extends AmazonWebIconDatabase {

    @Override
    public void open(final String path) {
        WebIconDatabase.getInstance().open(path);
    }

    @Override
    public void close() {
        WebIconDatabase.getInstance().close();
    }

    @Override
    public void removeAllIcons() {
        WebIconDatabase.getInstance().removeAllIcons();
    }

    @Override
    public void releaseIconForPageUrl(final String url) {
        WebIconDatabase.getInstance().releaseIconForPageUrl(url);
    }

    @Override
    public void requestIconForPageUrl(final String url, final AmazonIconListener amazonIconlistener) {
        // A new adapter is made for each request; it holds the caller's listener and relays each
        // received icon to it unchanged.
        WebIconDatabase.IconListener webIconListener = new WebIconDatabase.IconListener() {
            @Override
            public void onReceivedIcon(String url, Bitmap icon) {
                amazonIconlistener.onReceivedIcon(url, icon);
            }
        };
        WebIconDatabase.getInstance().requestIconForPageUrl(url, webIconListener);
    }

    @Override
    public void retainIconForPageUrl(final String url) {
        WebIconDatabase.getInstance().retainIconForPageUrl(url);
    }
}
