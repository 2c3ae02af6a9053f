/*
 * Robolectric tests for BannerAdHelper's choice of banner inside a RelativeLayout. The helper
 * tries the ad networks one after another and, as the last step, loads a native banner page into a
 * WebView whose query carries the blend colour, the dark-text flag, the market id, the platform
 * and the kids flag. Other tests check TV mode, the platform switch when Google Play is installed,
 * and the ad policy. That policy is fetched from the stub server only on the second helper built
 * and is kept in the "aap_prefs" SharedPreferences, where it changes the network order.
 */
package com.bravimex.apps.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdLayout;
import com.google.android.gms.ads.AdView;
import com.mobfox.sdk.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.MarketServer;

@RunWith(RobolectricTestRunner.class)
public class BannerAdHelperTest {
    private AppCompatActivity activity;
    private RelativeLayout layout;

    @Before
    public void setUp() throws Exception {
        MarketServer.start();
        activity = TestSupport.activity();
        layout = new RelativeLayout(activity);
        activity.setContentView(layout);
    }

    private BannerAdHelper helper(String platform) {
        // Every helper uses market id "42", placeholder AdMob ids and the kids flag off. The
        // Amazon and MobFox ids are set after construction but before any showBanner call.
        BannerAdHelper helper = new BannerAdHelper(activity, platform, "42", "admob-app", "admob-banner", false);
        helper.setAmazonId("amazon-key");
        helper.setMobfoxId("mobfox-hash");
        return helper;
    }

    private View shown() {
        // Exactly one child is expected because each attempt replaces the previous view instead of
        // adding to it.
        assertEquals(1, layout.getChildCount());
        return layout.getChildAt(0);
    }

    private String nativeUrl() {
        assertTrue(shown() instanceof WebView);
        return shadowOf((WebView) shown()).getLastLoadedUrl();
    }

    /**
     * Checks that constructing the first helper stores no policy, even after 300 ms and an idle
     * loop. The second construction does store one, and the test waits for it. A banner is then
     * shown with that helper and the stored value is returned, so callers can assert both the
     * value and the resulting view.
     */
    private String policyAfterSecondRun(String policy) throws Exception {
        MarketServer.setAdPolicy(policy);
        SharedPreferences prefs = activity.getSharedPreferences("aap_prefs", Context.MODE_PRIVATE);
        helper("2");
        // The pause gives any background fetch time to finish, so that the assertFalse below is
        // meaningful.
        Thread.sleep(300);
        TestSupport.idle();
        assertFalse(prefs.contains("aap_ad_policy"));
        BannerAdHelper second = helper("2");
        TestSupport.until(() -> prefs.contains("aap_ad_policy"));
        second.showBanner(layout);
        return prefs.getString("aap_ad_policy", null);
    }

    @Test
    public void triesAmazonThenAdmobThenMobfoxAndEndsAtTheNativeBanner() {
        List<Class<?>> tried = new ArrayList<>();
        // Records the class of every child added. Each attempt is replaced by the next, so this
        // log is the only place the full order can be seen.
        layout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                tried.add(child.getClass());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        helper("2").showBanner(layout);
        TestSupport.idle();
        // Amazon, AdMob and MobFox are each added in turn and given up before the native WebView
        // is reached.
        assertEquals(List.of(AdLayout.class, AdView.class, Banner.class, WebView.class), tried);
        // Without a blend the colour is 222222 and dt is 0. After that come a=market id,
        // p=platform and kg=0 for the kids flag off.
        assertEquals("https://market.shop.example/app_resources/native_banner_display.php?bc=222222&dt=0&a=42&p=2&kg=0", nativeUrl());
    }

    @Test
    public void blendColourAndKidsFlagGoIntoTheNativeBannerQuery() {
        BannerAdHelper helper = new BannerAdHelper(activity, "3", "7", null, null, true);
        helper.showBannerAndBlend(layout, "#FFFFFF");
        // The "#" is removed from the blend colour, dt becomes 1 for white, and kg=1 comes from
        // the true last constructor argument.
        assertEquals("https://market.shop.example/app_resources/native_banner_display.php?bc=FFFFFF&dt=1&a=7&p=3&kg=1", nativeUrl());
        // Changing the blend reloads the WebView with a new bc, and dt goes back to 0 for black.
        helper.updateBlend("#000000");
        assertTrue(nativeUrl().contains("?bc=000000&dt=0&"));
    }

    @Test
    public void tvAdsGoStraightToTheNativeBanner() {
        BannerAdHelper helper = helper("2");
        // In TV mode the networks are skipped and the WebView is the first and only view.
        helper.useTvAds();
        helper.showBannerFixedSize(layout);
        assertTrue(nativeUrl().contains("&p=2&"));
    }

    @Test
    public void platformOneBecomesGooglePlayOnlyWhereItIsInstalled() {
        // Without the Play Store package, platform "1" stays p=1. After com.android.vending is
        // installed, a helper built with "8" reports p=2.
        new BannerAdHelper(activity, "1", "42", null, null, false).showBanner(layout);
        assertTrue(nativeUrl().contains("&p=1&"));
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(play);
        new BannerAdHelper(activity, "8", "42", null, null, false).showBanner(layout);
        assertTrue(nativeUrl().contains("&p=2&"));
    }

    @Test
    public void thePolicyIsFetchedFromTheSecondRunAndAnUnknownOneEmptiesTheOrder() throws Exception {
        // An unknown policy "B" is stored as it is but leaves no networks to try, so the native
        // WebView is shown at once.
        assertEquals("B", policyAfterSecondRun("B"));
        assertTrue(shown() instanceof WebView);
    }

    @Test
    public void knownPoliciesKeepTheOrder() throws Exception {
        assertEquals("M", policyAfterSecondRun("M"));
        assertTrue(shown() instanceof AdLayout);
    }

    @Test
    public void aPolicyEqualToTheAppsOwnMarketIdCountsAsZero() throws Exception {
        // A policy equal to the app's own market id "42" is stored as "0", and the normal order
        // still begins with Amazon.
        assertEquals("0", policyAfterSecondRun("42"));
        assertTrue(shown() instanceof AdLayout);
    }
}
