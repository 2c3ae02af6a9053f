package com.amazon.android.webkit;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.Map;

/**
 * AmazonWebViewDelegate
 * 
 * Base class for the implementation behind an {@link AmazonWebView}. Most operations are
 * abstract; a few have default implementations or throw {@link UnsupportedOperationException}.
 * It also forwards touch, scroll and URL load events to the listeners registered on it.
 */
public abstract class AmazonWebViewDelegate {

	/**
	 * This is fixed at construction and is the view handed to the touch and URL-load listeners.
	 * getWebView returns it, so subclasses reach the web view through this field.
	 */
	private final AmazonWebView view;
	/**
	 * This starts null and stays null until setOnTouchOverride is called. Each listener field
	 * below holds one listener, so a later set replaces the earlier one, and setting null turns
	 * forwarding off.
	 */
	private View.OnTouchListener onTouchListenerOverride;
	private AmazonOverScrollByListener overScrollByListener = null;
	private AmazonOnScrollChangedListener onScrollChangedListener = null;
	private AmazonWebView.OnUrlLoadRequestedListener onUrlLoadRequestedListener = null;
	private AmazonOnScrollingListener onScrollingListener;
	/**
	 * A null value means no explicit loading URL is set, and getLoadingUrl then falls back to
	 * getUrl().
	 */
	private String loadingUrl = null;

	/**
	 * Required constructor
	 * @param view The {@link AmazonWebView} being delegated
	 */
	protected AmazonWebViewDelegate(final AmazonWebView view) {
		super();
		this.view = view;
		// Touch forwarding stays off until setOnTouchOverride supplies a listener.
		this.onTouchListenerOverride = null;
	}

	/**
	 * Sets a custom {@link View.OnTouchListener} through this delegate implementation, rather than
	 * {@link AmazonWebView}.
	 * @param listener The {@link View.OnTouchListener} object.
	 */
	protected void setOnTouchOverride(final View.OnTouchListener listener) { onTouchListenerOverride = listener; }
	
	/**
	 * Sets an {@link AmazonOverScrollByListener}, notified through
	 * {@link #onWebViewOverScrollBy(int, int, int, int, int, int, int, int, boolean)}.
	 * @param listener The {@link AmazonOverScrollByListener} 
	 */
	protected void setOnOverscrollByListener(final AmazonOverScrollByListener listener) { 
		// The listener set here is invoked by onWebViewOverScrollBy.
		overScrollByListener = listener;
	}
	
	/**
	 * The listener set here is invoked by onWebViewScrollChanged.
	 */
	protected void setOnScrollChangedListener(final AmazonOnScrollChangedListener listener) { 
		onScrollChangedListener = listener;
	}
	
	/**
	 * The listener set here is invoked by onUrlLoadRequested, and it receives the AmazonWebView as
	 * its source.
	 */
	protected void setOnUrlLoadRequested(final AmazonWebView.OnUrlLoadRequestedListener listener) {
		onUrlLoadRequestedListener = listener;
	}
	
	/**
	 * The listener set here is invoked by onWebViewScrolling.
	 */
	protected void setOnScrollingListener(AmazonOnScrollingListener listener) {
		onScrollingListener = listener;
	}

	/**
	 * @return The URL set as loading, or the current URL if none is set
	 */
	protected String getLoadingUrl() {
		// A null loadingUrl falls back to getUrl(), so clearing it with setLoadingUrl(null) makes
		// this report the current URL again. An empty string is not null and is returned as it
		// stands.
		return loadingUrl != null ? loadingUrl : getUrl();
	}
	
	protected void setLoadingUrl(final String url) {
		// Nothing in this class clears this value, so it is kept until a later call sets another
		// URL or null.
		loadingUrl = url;
	}	
	
	/**
	 * Touch events reach the override registered through setOnTouchOverride. This is separate from
	 * the abstract setOnTouchListener.
	 */
	protected boolean onWebViewTouchEvent(final MotionEvent ev) {
		// With no override set, this returns false and the touch stays unconsumed. With an
		// override set, its own return value decides, and the view passed to it is the
		// AmazonWebView, not this delegate.
		return (null != onTouchListenerOverride) ? onTouchListenerOverride.onTouch(view, ev) : false;
	}
	
	protected void onWebViewOverScrollBy(final int deltaX, final int deltaY,
            int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
		// Overscroll reports are dropped when no listener is registered. Otherwise all nine
		// arguments are passed on unchanged and in the same order.
		if (null != overScrollByListener) {
			overScrollByListener.onOverScrollBy(deltaX, deltaY, scrollX, scrollY, 
								                scrollRangeX, scrollRangeY, 
								                maxOverScrollX, maxOverScrollY, 
								                isTouchEvent);
		}
	}

	protected void onWebViewScrollChanged(final int l, final int t) {
		// This passes on only the new left and top offsets. Listeners that also need the old
		// offsets get them through onWebViewScrolling.
		if (null != onScrollChangedListener) {
			onScrollChangedListener.onScrollChanged(l, t);
		}
	}
	
	protected void onUrlLoadRequested(final String url) {
		// The request is only reported, and with no listener it is ignored. This method has no
		// return value, so the listener cannot cancel the load through it.
		if (null != onUrlLoadRequestedListener) {
			onUrlLoadRequestedListener.urlLoadRequested(view, url);
		}
	}
	
	protected void onWebViewScrolling(int l, int t, int oldl, int oldt) {
		// This passes on both the new and the old offsets, in the order l, t, oldl, oldt.
		if (null != onScrollingListener) {
			onScrollingListener.onScrolling(l, t, oldl, oldt);
		}
	}
	
	/**
	 * @return The {@link AmazonWebView} this delegate serves
	 */
	protected AmazonWebView getWebView() { return view; }
	
	/**
	 * Scrolls the web view by the given amounts. Not supported by default.
	 * @param x The {@link Integer} x amount to scroll by
	 * @param y The {@link Integer} y amount to scroll by
	 */
	protected void scrollBy(final int x, final int y) { throw new UnsupportedOperationException(); }
	
	/**
	 * Prints the current document. Not supported by default.
	 * @return True if printing succeeded
	 */
	protected boolean print() { throw new UnsupportedOperationException(); }
	
	/**
	 * Starts a fling scroll with the given velocity.
	 * @param vx The {@link Integer} x velocity
	 * @param vy the {@link Integer} y velocity
	 */
	protected abstract void flingScroll(final int vx, final int vy);
	
	/**
	 * Injects the given Java object into the JavaScript context
	 * @param object The java object to inject into this web view's JavaScript context
	 * @param name The {@link String} name used to expose the instance in JavaScript.
	 */
	protected abstract void addJavascriptInterface(final Object object, final String name);

	/**
	 * Checks if a back action is possible
	 * @return True if back action is possible
	 */
	protected abstract boolean canGoBack();

	/**
	 * Checks if a given back / forward action is possible
	 * @param steps The {@link Integer} relative position in the the {@link AmazonWebBackForwardList} to check
	 * @return True if there is a valid navigation to that location
	 */
	protected abstract boolean canGoBackOrForward(final int steps);
	
	/**
	 * Checks if forward navigation is possible
	 * @return True if forward navigation is possible
	 */
	protected abstract boolean canGoForward();
	
	/**
	 * Checks if x-axis predominant scrolling is possible
	 * @param direction The {@link Integer} negative to check scrolling left, positive to check 
	 * 			 	scrolling right.
	 * @return True if and only if the {@link WebView}'s {@link View} X-axis can scroll in the 
	 * 			direction being checked
	 */
	protected abstract boolean canScrollHorizontally(final int direction);
	
	/**
	 * Checks if y-axis predominant scrolling is possible
	 * @param direction The {@link Integer} negative to check scrolling up, positive to check 
	 * 			 	scrolling down.
	 * @return True if and only if the {@link WebView}'s {@link View} Y-axis can scroll in the
	 * 			direction being checked
	 */
	protected abstract boolean canScrollVertically(final int direction);
	
	/**
	 * Gets whether the zoom in is possible.
	 * @return True if zooming in is possible
	 */
	protected abstract boolean canZoomIn();
	
	/**
	 * Gets whether the zoom out is possible
	 * @return True if zooming out is possible
	 */
	protected abstract boolean canZoomOut();

	/**
	 * Gets a snapshot {@link Picture} of the WebView
	 * @return A {@link Picture} object representing the image
	 */
	protected abstract Picture capturePicture();
	
	/**
	 * Asynchronous way of getting a screenshot.
	 * @param listener The {@link AmazonPictureReadyListener}, called when the capture is ready.
	 */
	public abstract void capturePicture(int x, int y, int w, int h, int scale, AmazonPictureReadyListener listener);
	
	/**
	 * Gets a snapshot of the web view.
	 * @param imgWidth The {@link Integer} width bound of the image
	 * @param imgHeight The {@link Integer} height bound of the image
	 * @param scaleUpto The {@link Integer} scale expressed in percent
	 */
	protected abstract void capturePicture(final int imgWidth, final int imgHeight, final int scaleUpto, final AmazonPictureReadyListener listener);

	/**
	 * If includeDiskFiles is false, only the in-memory cache is cleared.
	 */
	protected abstract void clearCache(final boolean includeDiskFiles);
	
	protected abstract void clearFormData();

	protected abstract void clearHistory();

	protected abstract void clearMatches();

	protected abstract void clearSslPreferences();
	
	protected abstract void clearView();

	protected abstract void computeScroll();
	
	protected abstract AmazonWebBackForwardList copyBackForwardList();
	
	protected abstract void debugDump();

	protected abstract void destroy();
	
	/**
	 * The answer comes back asynchronously through the given Message, not as a return value.
	 */
	protected abstract void documentHasImages(final Message response);
	
	protected abstract void dumpDisplayTree();
	
	protected abstract void dumpDomTree(final boolean useFile);
	
	protected abstract void dumpRenderTree(final boolean useFile);

	protected abstract void dumpV8Counters();
	
	/**
	 * Exits the fullscreen state from video playback
	 */
	protected abstract void exitFullscreen();

	/**
	 * Highlights and finds synchronously all instances of find on this page.
	 * @param find the {@link String} to find.
	 * @return the number of occurrence found.
	 */
	protected abstract int findAll(final String find);
	
	/**
	 * Asynchronous method to highlight all occurrences of find on the page, and to scroll to the 
	 * first occurrence.
	 * @param find the {@link String} to find.
	 */
	protected abstract void findAllAsync(final String find);

	/**
	 * Redirects to next continuous instance found.
	 * @param inDirection True iff the search direction is forwards this time.
	 */
	protected abstract void findNext(final boolean inDirection);
	
	/**
	 * Asks the renderer to release memory.
	 */
	protected abstract void freeMemory();
	
	/**
	 * @return The {@link SslCertificate} object of the current page, or null if there is none
	 *                                   or if no certificate was set using {@link #setCertificate}.
	 */
	protected abstract SslCertificate getCertificate();
	
	/**
	 * The height is in content units, before scale is applied.
	 */
	protected abstract int getContentHeight();
	
	/**
	 * @return The favicon of this WebView, or null.
	 * */
	protected abstract Bitmap getFavicon();

	/**
	 * This describes the element under the most recent touch or focus.
	 */
	protected abstract AmazonWebView.HitTestResult getHitTestResult();
	
	/**
	 * Retrieves and returns the Username and Password for the given Host and Realm.
	 * @param host The {@link String} to get the login info for
	 * @param realm The {@link String} realm to get the login info for
	 * @return The String[] array that contains the username and password
	 */
	protected abstract String[] getHttpAuthUsernamePassword(final String host, final String realm);

	/**
	 * By default this returns a fixed generic MIME type whatever has been loaded. Subclasses
	 * override it to report the real type.
	 */
	protected String getMimeType() { return "application/octet-stream"; }
	
	/**
	 * @return The URL of the original "request".
	 */
	protected abstract String getOriginalUrl();

	/**
	 * Return the progress of the page load
	 * @return The progress of the current page load
	 */
	protected abstract int getProgress();

	/**
	 * @return the scale of the WebView
	 */
	protected abstract float getScale();

	/**
	 * This returns one of the View SCROLLBARS_* style constants.
	 */
	protected abstract int getScrollBarStyle();

	/**
	 * Gets the settings for this web view
	 * @return The {@link AmazonWebSettings} of this web view
	 */
	protected abstract AmazonWebSettings getSettings();

	protected abstract int getSolidColor();
	
	/**
	 * @return The title of this WebView
	 */
	protected abstract String getTitle();

	protected abstract String getTouchIconUrl();
	
	/**
	 * Returns the current url.
	 * @return The current {@link String} url.
	 */
	protected abstract String getUrl();
	
	/**
	 * This is the vertical scroll position that callers use when placing overlay content.
	 */
	protected abstract int getVerticalScrollOffset();

	/**
	 * Performs a back action
	 */
	protected abstract void goBack();
	
	/**
	 * Goes to given relative position from back / forward action.
	 * @param steps The {@link Integer} relative offset
	 */
	protected abstract void goBackOrForward(final int steps);

	/**
	 * Performs a forward action
	 */
	protected abstract void goForward();
	
	/**
	 * Shows a prompt to let user select a zoom level
	 */
	protected abstract void invokeZoomPicker();

	/**
	 * @return Whether horizontal scrollbar is enabled or not
	 */
	protected abstract boolean isHorizontalScrollBarEnabled();
	
	/**
	 * Indicates the toggle of private browsing is enabled or not
	 * @return True is private browsing enabled. False otherwise.
	 */
	protected abstract boolean isPrivateBrowsingEnabled();
	
	/**
	 * @return Whether vertical scrollbar is enabled or not
	 */
	protected abstract boolean isVerticalScrollBarEnabled();

	/**
	 * Loads the given data into this WebView
	 * @param data the data to be loaded
	 * @param mimeType The {@link String} MIME type of the data
	 * @param encoding The {@link String} encoding of the data
	 */
	protected abstract void loadData(final String data, final String mimeType, final String encoding);

	/**
	 * Loads the given data into this WebView, using base URL for referential resources
	 * @param baseUrl the {@link String} base URL to load the data with
	 * @param data the data to be loaded
	 * @param mimeType The {@link String} MIME type of the data, e.g. 'text/html'. 
	 * @param encoding The {@link String} character encoding of the data
	 * @param historyUrl The {@link String} URL to use as history entry. null if not needed.
	 */
	protected abstract void loadDataWithBaseURL(final String baseUrl, final String data,
    		final String mimeType, final String encoding, final String historyUrl);
	
	/**
	 * Loads the given URL with the specified additional HTTP headers
	 * @param url The {@link String} url to load into the web view.
	 * @param map The additional {@link Map} of HTTP headers with key-value pairs of HTTP headers
	 * 				for this requests 
	 */
	protected abstract void loadUrl(final String url, final Map<String,String> map);

	/**
	 * This is the same as the two-argument loadUrl with no extra headers.
	 */
	protected abstract void loadUrl(final String url);
	
	/**
	 * The filename names an archive written by saveWebArchive.
	 */
	protected abstract void loadWebArchive(final String filename);
	
	protected abstract void notifyFindDialogDismissed();

	/**
	 * Creates a new InputConnection for an input method to interact with the view.
	 * @see android.view.inputmethod.BaseInputConnection
	 * @param outAttrs the {@link EditorInfo} for the new connection
	 * @return {@link InputConnection} The new InputConnection.
	 */
    protected abstract InputConnection onCreateInputConnection(final EditorInfo outAttrs);
    
    /**
     * @see View#onInitializeAccessibilityEvent(AccessibilityEvent)
     */
    protected abstract void onInitializeAccessibilityEvent(final AccessibilityEvent event);

    /**
     * @see View#onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo)
     */
    protected abstract void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info);

    /**
     * This method should be called when the containing activity is paused.
     */
    protected abstract void onPause();

    /**
     * This method should be called when the containing activity is resumed.
     */
    protected abstract void onResume();

    /**
     * @see View#onTouchEvent(MotionEvent)
     */
    protected abstract boolean onTouchEvent(final MotionEvent ev);


    /**
     * The caller forwards the host view's window focus change here.
     */
    protected abstract void onWindowFocusChanged(final boolean hasWindowFocus);

    /**
     * This reports whether the horizontal scrollbar is drawn over the content rather than inset.
     */
    protected abstract boolean overlayHorizontalScrollbar();
    /**
     * This reports whether the vertical scrollbar is drawn over the content rather than inset.
     */
    protected abstract boolean overlayVerticalScrollbar();
    
   /**
    * Jumps the scroll for one screenful of the document.
    * @param toBottom True iff the jump is to the bottom of the page.
    * @return True iff the document is scrolling.
    */
    protected abstract boolean pageDown(final boolean toBottom);
    /**
     * This mirrors pageDown: when toTop is true it jumps to the top, otherwise it moves up one
     * screenful.
     */
    protected abstract boolean pageUp(final boolean toTop);
    
    /**
     * Pauses all layout, parsing, and JavaScript timers for all {@link WebView}s.
     * <p>
     * The method applies to all WebViews, and affects a global timer, independently of the
     * lifecycle of a single WebView.
     * The method should be called when processing switches to background.
     */
    protected abstract void pauseTimers();

    /**
     * The action is a standard AccessibilityNodeInfo action id, and arguments may carry its
     * parameters.
     */
    protected abstract boolean performAccessibilityAction(final int action, final Bundle arguments);
    
    /**
     * @see View#performLongClick
     */
    protected abstract boolean performLongClick();
    
    /**
     * postData is sent as the body of an HTTP POST to url.
     */
    protected abstract void postUrl(final String url, final byte[] postData);
    
    /**
     * Reloads the URL
     */
    protected abstract void reload();
    
    /**
     * Removes the passed interface implementation that was injected into the JavaScript context.
     * @param name The {@link String} name of the interface passed to
     * {@link #addJavascriptInterface}.
     */
    protected abstract void removeJavascriptInterface(final String name);
    
    /**
     * This follows View#requestFocus; the rect may be null.
     */
    protected abstract boolean requestFocus(final int direction, final Rect previouslyFocusedRect);
    
    /**
     * The result is delivered asynchronously through msg.
     */
    protected abstract void requestFocusNodeHref(final Message msg);
    
    /**
     * The result is delivered asynchronously through msg.
     */
    protected abstract void requestImageRef(final Message msg);

    /**
     * inState should come from saveState. Failure is signalled by a null return.
     */
    protected abstract AmazonWebBackForwardList restoreState(Bundle inState);
    
    /**
     * This undoes pauseTimers, and like it affects all web views.
     */
    protected abstract void resumeTimers();

    protected abstract void savePassword(final String host, final String username, final String password); 
    
    /**
     * Saves the state of this web view to a {@link Bundle}
     * @param outState The {@link Bundle} to save this web view's state to
     */
    protected abstract void saveState(final Bundle outState);

    /**
     * Saves the current view as a web archive
     * @param filename Then {@link String} filename to save this page as
     */
    protected abstract void saveWebArchive(final String filename);
    
    /**
     * Saves the current view as a web archive
     * @param basename Then {@link String} base filename to save this page as
     * @param autoname Then {@link Boolean} true if the name is a directory, and will prompt
     * 				   a filename automatically. False otherwise
     * @param callback The {@link AmazonValueCallback} to be invoked with the result of the save
     */
    protected abstract void saveWebArchive(final String basename, final boolean autoname,
    									   final AmazonValueCallback<String> callback);
    
    /**
     * The color is a packed ARGB int.
     */
    protected abstract void setBackgroundColor(final int color);
    
    /**
     * Stores an SSL certificate
     * @param siteCert The {@link SslCertificate} to set as <b>this</b> web view's certificate
     */
    protected abstract void setCertificate(final SslCertificate siteCert);
    
    /**
     * An extender method for setting up a content description
     * 
     * @param contentDescription The {@link CharSequence} to describe the content description
     */
    protected abstract void setContentDescription(final CharSequence contentDescription);
    
    /**
     * Downloads are routed through this delegate, as opposed to the listener set by
     * setDownloadListener.
     */
    protected abstract void setDownloadDelegate(final AmazonDownloadDelegate listener);

    protected abstract void setDownloadListener(final AmazonDownloadListener listener);
    
    /**
     * This tells the web view whether the find-on-page UI is showing.
     */
    protected abstract void setFindIsUp(final boolean value);
    
    /**
     * Register the listener to be notified as find-on-page operations progress.
     * @param listener An implementation of {@link AmazonFindListener}
     */
    protected abstract void setFindListener(final AmazonFindListener listener);
        
    protected abstract void setHorizontalScrollBarEnabled(final boolean enabled);

    protected abstract void setHorizontalScrollbarOverlay(final boolean overlay);
    
    /**
     * The stored credentials are the ones later returned by getHttpAuthUsernamePassword.
     */
    protected abstract void setHttpAuthUsernamePassword(final String host, final String realm,
    													final String username, final String password);
    
    /**
     * Sets the initial scale for this WebView. 0 means default.
     * @param scaleInPercent The {@link Integer} initial scale in percent
     */
    protected abstract void setInitialScale(final int scaleInPercent);

    /**
     * Sets the layer type of the view.
     */
    protected abstract boolean setLayerType(final int layerType, final Paint paint);
    
    /**
     * By default the layout parameters are ignored. Subclasses that own a child view override this
     * to forward them.
     */
    protected void setLayoutParams(final ViewGroup.LayoutParams params) { };

    protected abstract void setMapTrackballToArrowKeys(final boolean setMap);
    
    protected abstract void setNetworkAvailable(final boolean networkUp);
    
    protected abstract void setNetworkType(final String type, final String subtype);
    
    /**
     * Register a callback to be invoked when a key is pressed in this view.
     * @param listener the {@link View.OnKeyListener} to be called back when a key goes down or up.
     */
    protected abstract void setOnKeyListener(final View.OnKeyListener listener);
	
	/**
	 * Register a callback to be invoked when a touch event has occured on this view.
	 * @param listener the {@link View.OnTouchListener} to be called back when a touch event has occurred.
	 */
	protected abstract void setOnTouchListener(final View.OnTouchListener listener);
    
	/**
	 * Set the overscroll mode for this WebView.
	 * @param mode The {@link Integer} new overscroll mode for this WebView. Should be one of
	 * 			   {@link View.OVER_SCROLL_ALWAYS}, {@link View.OVER_SCROLL_IF_CONTENT_SCROLLS} or 
	 * 			   {@link View.OVER_SCROLL_NEVER}.
	 */
    protected abstract void setOverScrollMode(final int mode);
    
	/**
	 * Specify the style of the scrollbars. The scrollbars can be overlaid or inset. When inset,
	 * they add to the padding of the view. And the scrollbars can be drawn inside the padding
	 * area or on the edge of the view. For example, if a view has a background drawable and you
	 * want to draw the scrollbars inside the padding specified by the drawable, you can use
	 * {@link SCROLL_BARS_INSIDE_OVERLAY} or {@link SCROLL_BARS_INSIDE_INSET}. If you want them
	 * to appear at the edge of the view, ignoring the padding, then you can use
	 * {@link View#SCROLL_BARS_OUTSIDE_OVERLAY} or {@link View#SCROLL_BARS_OUTSIDE_INSET}.
	 *
	 * @param style The style of the scrollbars. Should be one of {@link SCROLL_BARS_INSIDE_OVERLAY},
	 *              {@link View#SCROLL_BARS_INSIDE_INSET}, {@link View#SCROLL_BARS_OUTSIDE_OVERLAY},
	 *              or {@link View#SCROLL_BARS_OUTSIDE_INSET}.
	 */
    protected abstract void setScrollBarStyle(final int style);
    
    /**
     * Sets the {@link AmazonSelectPopupHandler} used by the {@link AmazonWebView}.
     * @param client The {@link AmazonSelectPopupHandler}
     */
    protected abstract void setSelectPopupHandler(final AmazonSelectPopupHandler client);
    
    protected abstract void setVerticalScrollbarOverlay(final boolean overlay);

    protected abstract void setVerticalScrollBarEnabled(final boolean enabled);
    
    protected abstract void setWebChromeClient(final AmazonWebChromeClient client);

    protected abstract void setWebBackForwardListClient(final AmazonWebBackForwardListClient client);

    protected abstract void setWebViewClient(final AmazonWebViewClient client);

    /**
     * Should we delay the handling of a View. 
     * <p>
     * Important for parents with a focus instructed by its
     * children
     * @return True if it should be delayed by it's children, false otherwise
     */
    protected abstract boolean shouldDelayChildPressedState();
    
    /**
     * This returns true if the find dialog was shown.
     */
    protected abstract boolean showFindDialog(String text, boolean showIme);

    /** Instructs the WebView to stop loading */
    protected abstract void stopLoading();
    
    /**
     * Increases the zoom scale.
     * @return True if and only if zoom was increased successfully. False otherwise
     */
    protected abstract boolean zoomIn();
    
    /**
     * Reduces the zoom scale.
     * @return True if and only if zoom was reduced successfully. False otherwise.
     */
    public abstract boolean zoomOut();
}
