/*
 * Builds a screen in code with a banner container above a list of eight action rows, starts a
 * banner ad in the container, and turns each tapped row's position into one call on the library or
 * on the web-data adapters. onCreate creates the banner helper, and onPause and onResume then
 * forward to it, so they rely on onCreate having run first. Every result is reported only as a log
 * line under TAG, including the asynchronous ones from the two ad listeners and from the callbacks
 * given to the scan, storage, permission, icon and ready calls. The interstitial field links the
 * request made in act to the loaded callback that shows the ad.
 */
package com.bravimex.apps.example;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amazon.android.webkit.android.AndroidGeolocationPermissions;
import com.amazon.android.webkit.android.AndroidWebIconDatabase;
import com.amazon.android.webkit.android.AndroidWebKitUpdateHandler;
import com.amazon.android.webkit.android.AndroidWebStorage;
import com.bravimex.apps.library.AALSharedResHelper;
import com.bravimex.apps.library.AboutHelper;
import com.bravimex.apps.library.AmazonCustomEventBanner;
import com.bravimex.apps.library.AmazonCustomEventInterstitial;
import com.bravimex.apps.library.ApeCategoryHelper;
import com.bravimex.apps.library.ApeMarketStatLogger;
import com.bravimex.apps.library.BannerAdHelper;
import com.bravimex.apps.library.NavbarAdapter;
import com.bravimex.apps.library.NavbarItem;
import com.bravimex.apps.library.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * What an app that uses the library writes: a banner on top and its actions as navbar rows.
 */
public class ExampleActivity extends AppCompatActivity {
    /**
     * Package-private so ExampleHost can pick this activity's lines out of the log by the same
     * tag.
     */
    static final String TAG = "Example";

    /**
     * banner and actions are package-private because ExampleHost reads them directly, to inspect
     * the banner's first child and to tap the rows.
     */
    RelativeLayout banner;
    ListView actions;
    private BannerAdHelper bannerAdHelper;
    private AALSharedResHelper sharedResHelper;
    /**
     * Held in a field because interstitialListener later calls showInterstitial through it; each
     * tap on row 6 replaces it, so the loaded callback acts on whichever object the field holds at
     * that moment.
     */
    private AmazonCustomEventInterstitial interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image loader is a process-wide singleton, so it is set up once with defaults and
        // left alone when the activity is created again.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }

        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        banner = new RelativeLayout(this);
        // The banner row takes only the height its content needs.
        screen.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actions = new ListView(this);
        // Height 0 with weight 1 gives the list all the height the banner leaves, so the list
        // scrolls inside that space rather than pushing the banner off screen.
        screen.addView(actions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(screen);

        // The Amazon and Mobfox ids are set before showBanner, so they are already in place when
        // the banner is requested.
        bannerAdHelper = new BannerAdHelper(this, "2", "42", "admob-app", "admob-banner", false);
        bannerAdHelper.setAmazonId("amazon-key");
        bannerAdHelper.setMobfoxId("mobfox-hash");
        bannerAdHelper.showBanner(banner);

        // Creating the helper starts its search for shares, and getFoundShares fills later;
        // shareAction reads whatever has been found by the time row 4 is tapped, which may be
        // nothing.
        sharedResHelper = new AALSharedResHelper();

        // Row positions must match the case numbers in act, from About at 0 to Web data at 7, so
        // inserting a row shifts every later action. The fourth argument is "keep" to leave the
        // icon as it is, a "#rrggbb" tint, or null for the theme tint; the last is the isDivider
        // flag.
        ArrayList<NavbarItem> rows = new ArrayList<>();
        rows.add(new NavbarItem("About", null, R.drawable.ape_apps_128, "keep", false));
        rows.add(new NavbarItem("Apps", null, R.drawable.ind_money, "#43A047", false));
        rows.add(new NavbarItem("Log stat", null, R.drawable.ind_mail, null, true));
        rows.add(new NavbarItem("Log sale", null, R.drawable.ind_money, null, false));
        rows.add(new NavbarItem("LAN shares", null, R.drawable.ind_mail, "#1E88E5", true));
        rows.add(new NavbarItem("Amazon banner", null, R.drawable.youtube, null, true));
        rows.add(new NavbarItem("Amazon interstitial", null, R.drawable.youtube, null, false));
        rows.add(new NavbarItem("Web data", null, R.drawable.twitter, "keep", true));
        actions.setAdapter(new NavbarAdapter(this, rows, false, false, false));
        actions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is used; act switches on it.
                act(position);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // bannerAdHelper is assigned in onCreate, which runs before either lifecycle call, so the
        // banner pauses and resumes along with the activity.
        bannerAdHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerAdHelper.onResume();
    }

    /**
     * Positions 0 to 6 each have their own case; default catches 7 and any higher position.
     */
    private void act(int position) {
        switch (position) {
            case 0:
                // The listener receives the chosen item, or null, which is logged as "nothing".
                AboutHelper.showAboutMenu(this, "Example", "1.0", "Shows the library at work.", item -> Log.i(TAG, "About: chose " + (item == null ? "nothing" : item.getTag())), false, "#FF5722", "https://market.shop.example/app_icons/quick-notes.png", false, "1");
                break;
            case 1:
                // The helper object is not kept, and the log line is written straight away, before
                // any result can arrive.
                new ApeCategoryHelper(this, "Games", "2", null, true);
                Log.i(TAG, "Apps: fetching the Games category");
                break;
            case 2:
                // Both stat rows build a fresh logger with the same two ids; ExampleHost later
                // prints how many posts the stats server received on logstat.php and logsale.php.
                new ApeMarketStatLogger(this, "42", "2").logStat("1.0");
                Log.i(TAG, "Log stat: sent version 1.0");
                break;
            case 3:
                new ApeMarketStatLogger(this, "42", "2").logSale("0.99");
                Log.i(TAG, "Log sale: sent 0.99");
                break;
            case 4:
                shareAction();
                break;
            case 5:
                // Results come back through bannerListener; the loaded view is only logged and
                // never added to the layout.
                new AmazonCustomEventBanner().requestBannerAd(this, bannerListener, "amazon-key", AdSize.BANNER, null, null);
                break;
            case 6:
                // Stored before the request so the loaded callback can reach this same object to
                // show it.
                interstitial = new AmazonCustomEventInterstitial();
                interstitial.requestInterstitialAd(this, interstitialListener, "amazon-key", null, null);
                break;
            default:
                webDataAction();
        }
    }

    private void shareAction() {
        // Logs the count first, then one line for each share with its host, raw printer name and
        // scanner count.
        Log.i(TAG, "LAN shares: " + sharedResHelper.getFoundShares().size() + " found");
        for (AALSharedResHelper.LauncherSharedResource share : sharedResHelper.getFoundShares()) {
            Log.i(TAG, "LAN shares: " + share.getHostName() + " at " + share.getHostAddress() + ", raw printer " + share.getRawPrinterName() + ", " + share.getScanners().size() + " scanner(s)");
        }
        // Stop before get(0), which would throw on an empty list.
        if (sharedResHelper.getFoundShares().isEmpty()) {
            return;
        }
        AALSharedResHelper.LauncherSharedResource first = sharedResHelper.getFoundShares().get(0);
        sharedResHelper.printRaw(first.getHostAddress(), "Hello from the example");
        // A scan is started only when the share offers a scanner; the callback gets base64 text,
        // or null when the scan fails, which is logged as "failed".
        if (!first.getScanners().isEmpty()) {
            sharedResHelper.scanDocument(first.getScanners().get(0), "flatbed", image -> Log.i(TAG, "LAN shares: scan " + (image == null ? "failed" : image.length() + " base64 characters")));
        }
    }

    private void webDataAction() {
        AndroidWebStorage storage = new AndroidWebStorage();
        // 5 * 1024 * 1024 = 5,242,880 bytes; the next line reads the quota back through a
        // callback, which AndroidWebAdaptersTest shows returns the value just set.
        storage.setQuotaForOrigin("https://shop.example", 5 * 1024 * 1024);
        storage.getQuotaForOrigin("https://shop.example", quota -> Log.i(TAG, "Web data: quota for https://shop.example is " + quota));
        AndroidGeolocationPermissions permissions = new AndroidGeolocationPermissions();
        // allow comes first, so the getAllowed callback that follows reports true for the same
        // origin.
        permissions.allow("https://maps.example");
        permissions.getAllowed("https://maps.example", allowed -> Log.i(TAG, "Web data: location allowed for https://maps.example: " + allowed));
        AndroidWebIconDatabase icons = new AndroidWebIconDatabase();
        // The icon database is opened in the cache directory before any request. The icon callback
        // fires only when an icon is stored for that page, so this log line can be absent.
        icons.open(getCacheDir().getPath());
        icons.requestIconForPageUrl("https://shop.example/", (String url, Bitmap icon) -> Log.i(TAG, "Web data: icon for " + url));
        AndroidWebKitUpdateHandler update = new AndroidWebKitUpdateHandler();
        // The platform handler calls the ready listener as soon as it is set, and isUpdateRequired
        // is false for it.
        update.setReadyListener(() -> Log.i(TAG, "Web data: WebKit ready, update required: " + update.isUpdateRequired(this)));
    }

    /**
     * Created with the activity as a field initialiser, so it exists before any tap on row 5. The
     * failure code is AdMob's: an Amazon no-fill arrives as 3.
     */
    private final CustomEventBannerListener bannerListener = new CustomEventBannerListener() {
        public void onAdLoaded(View view) {
            Log.i(TAG, "Amazon banner: loaded");
        }

        public void onAdFailedToLoad(int errorCode) {
            Log.i(TAG, "Amazon banner: failed with AdMob code " + errorCode);
        }

        public void onAdClicked() {
            Log.i(TAG, "Amazon banner: clicked");
        }

        public void onAdOpened() {
            Log.i(TAG, "Amazon banner: opened");
        }

        public void onAdClosed() {
            Log.i(TAG, "Amazon banner: closed");
        }
    };

    private final CustomEventInterstitialListener interstitialListener = new CustomEventInterstitialListener() {
        // Shows the ad at once, through the same object the request was made on.
        public void onAdLoaded() {
            Log.i(TAG, "Amazon interstitial: loaded, showing it");
            interstitial.showInterstitial();
        }

        public void onAdFailedToLoad(int errorCode) {
            Log.i(TAG, "Amazon interstitial: failed with AdMob code " + errorCode);
        }

        public void onAdOpened() {
            Log.i(TAG, "Amazon interstitial: opened");
        }

        public void onAdClosed() {
            Log.i(TAG, "Amazon interstitial: closed");
        }
    };
}
