/*
 * Checks that the delegate base passes each web view event to the listener set for it and reports
 * whether one handled the event, and that the loading URL falls back to the current URL while none
 * is set. The delegate is a Mockito mock built through its real constructor with real methods, so
 * only the methods it leaves to subclasses return mock defaults; the second test stubs getUrl.
 */
package com.amazon.android.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.withSettings;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AmazonWebViewDelegateTest {
    /**
     * The delegate is built on this view, so both the listener arguments and getWebView must be
     * this same instance.
     */
    private final AmazonWebView view = new AmazonWebView(RuntimeEnvironment.getApplication());
    // The web-view SDK's subclass: the real base methods, the SDK's abstract ones mocked.
    private final AmazonWebViewDelegate delegate = mock(AmazonWebViewDelegate.class, withSettings().useConstructor(view).defaultAnswer(CALLS_REAL_METHODS));
    private final List<String> events = new ArrayList<>();

    @Test
    public void forwardsEventsToTheListenersSetOnIt() {
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 2, 0);
        // With no touch listener set, the event is reported as not handled; once one is set, the
        // same event returns true.
        assertFalse(delegate.onWebViewTouchEvent(touch));
        delegate.setOnTouchOverride((v, ev) -> events.add("touch " + (v == view) + " " + (ev == touch)));
        assertTrue(delegate.onWebViewTouchEvent(touch));

        // The string comes first, so each number is appended as text: 1 through 8 then true give
        // "12345678true".
        delegate.setOnOverscrollByListener((dx, dy, sx, sy, rx, ry, mx, my, byTouch) -> events.add("overscroll " + dx + dy + sx + sy + rx + ry + mx + my + byTouch));
        delegate.onWebViewOverScrollBy(1, 2, 3, 4, 5, 6, 7, 8, true);
        delegate.setOnScrollChangedListener((l, t) -> events.add("scrolled " + l + t));
        delegate.onWebViewScrollChanged(1, 2);
        delegate.setOnScrollingListener((l, t, oldl, oldt) -> events.add("scrolling " + l + t + oldl + oldt));
        delegate.onWebViewScrolling(1, 2, 3, 4);
        delegate.setOnUrlLoadRequested((v, url) -> events.add("load " + (v == view) + " " + url));
        delegate.onUrlLoadRequested("https://a.example/");

        // The expected list follows the order of the calls above.
        assertEquals(List.of("touch true true", "overscroll 12345678true", "scrolled 12", "scrolling 1234", "load true https://a.example/"), events);
        assertSame(view, delegate.getWebView());
    }

    @Test
    public void theLoadingUrlFallsBackToTheCurrentUrl() {
        // doReturn stubs getUrl without calling the real method during the stubbing, which
        // when(...) would do on a mock that calls real methods.
        doReturn("https://current.example/").when(delegate).getUrl();
        assertEquals("https://current.example/", delegate.getLoadingUrl());
        delegate.setLoadingUrl("https://next.example/");
        assertEquals("https://next.example/", delegate.getLoadingUrl());
        // Setting null clears the override, and getLoadingUrl falls back to getUrl again.
        delegate.setLoadingUrl(null);
        assertEquals("https://current.example/", delegate.getLoadingUrl());
    }
}
