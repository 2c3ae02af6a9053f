// Stand-in for the web-view SDK's AmazonWebView (the SDK that loads this library supplies the real one).
package com.amazon.android.webkit;

import android.content.Context;
import android.view.View;

public class AmazonWebView extends View {
    public interface OnUrlLoadRequestedListener {
        void urlLoadRequested(AmazonWebView view, String url);
    }

    public static class HitTestResult {
    }

    public AmazonWebView(Context context) {
        super(context);
    }
}
