package com.bravimex.apps.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.mobfox.sdk.banner.Banner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Shows one banner at a time. It tries networks in adOrder and moves to the next on failure or no
 * fill, and falls back to a web-view native banner when the list is empty.
 */
public class BannerAdHelper {

	// The main context
	private AppCompatActivity context;

	// Our layout element
	private RelativeLayout adLayout;

	// Admob ad
	private AdView googleAdView;

	// Amazon ads
	private AdLayout amazonView;

	// Mobfox ad stuff
	private Banner mobfoxBanner;

	// Ad order
	private ArrayList<String> adOrder;

	// If we are showing the Ape Native Ad
	private boolean showingNative = false;

	// Fixed size
	private boolean fixedSize = false;

	// Blend colour and use native
	private boolean blendColor = false;

	// Is TV?
	private boolean isForTv = false;

	// Kids Gloves?
	private boolean useKidsGloves = false;

	// Required IDs
	private String currentPlatform;
	private String apeMarketId;
	private String colorToBlend = "#222222";

	// Admob
	private String admobApp = "0";
	private String admobBanner = "0";

	// Amazon
	private String amazonId = "0";

	// Mobfox
	private String mobfoxId = "0";

	/**
	 * The constructor
	 *
	 * @param activity      The main activity
	 * @param platformId    The platform this build targets
	 * @param apeMarketId   The app's Ape Market id
	 * @param theAdmobApp   The Admob app id
	 * @param theAdmobAdId  The admob ad id
	 * @param kidsGlovesOn  Whether kids-safe native banners are requested
	 */
	public BannerAdHelper(AppCompatActivity activity, String platformId, String apeMarketId, String theAdmobApp, String theAdmobAdId, boolean kidsGlovesOn) {

		// Grab context
		context = activity;

		// Set kids gloves
		useKidsGloves = kidsGlovesOn;

		// Grab our prefs
		SharedPreferences prefs = context.getSharedPreferences("bah_prefs", Context.MODE_PRIVATE);

		// The IDs
		this.apeMarketId = apeMarketId;
		currentPlatform = platformId;

		// Admob stuff
		if(theAdmobApp != null){
			admobApp = theAdmobApp;
		}

		if(theAdmobAdId != null){
			admobBanner = theAdmobAdId;
		}

		// If we have both an admob app and a banner id, turn on ads
		if(!admobApp.contentEquals("0") && !admobBanner.contentEquals("0")){
			// Admob is set up only when both ids are given, using the same rule that puts it in
			// the ad order.
			MobileAds.initialize(context, admobApp);
		}

		// Switch to Google Play if it is installed on a platform 1 or 8 build
		if(currentPlatform.contentEquals("1") || currentPlatform.contentEquals("8")){
			if (ApeAppsPromotion.hasGooglePlayMarket(activity)) {
				currentPlatform = "2";
			}
		}

		// Set up the ad order
		setUpAdOrder();

		// Update ad policy check if needed
		int currentRunCount = prefs.getInt("run_count", 0) + 1;
		if(currentRunCount >= 2) {
			new UpdateAdPolicy().execute();
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("run_count", currentRunCount);
		editor.apply();

	}

	/**
	 * Sets the Amazon id
	 * @param myAmazonId
	 */
	public void setAmazonId(String myAmazonId){
		amazonId = myAmazonId;
		AdRegistration.setAppKey(amazonId);
		setUpAdOrder();
	}

	/**
	 * Sets the mobfox ID
	 * @param myMobfoxId
	 */
	public void setMobfoxId(String myMobfoxId){
		mobfoxId = myMobfoxId;
		setUpAdOrder();
	}

	/**
	 * On pause
	 */
	public void onPause() {

		if(mobfoxBanner != null){
			mobfoxBanner.onPause();
		}

	}

	/**
	 * On resume
	 */
	public void onResume() {

		if(mobfoxBanner != null){
			mobfoxBanner.onResume();
		}

	}

	/**
	 * Rebuilds the ad order
	 */
	public void preferMobfox(){
		setUpAdOrder();
	}

	/**
	 * Use TV ads
	 */
	public void useTvAds(){
		isForTv = true;
		setUpAdOrder();
	}

	/**
	 * Sets the ad order
	 */
	private void setUpAdOrder(){

		// Reset
		adOrder = new ArrayList<String>();

		// Amazon first
		if(!amazonId.contentEquals("0")){
			adOrder.add("2");
		}

		// Then Admob
		if(!admobApp.contentEquals("0") && !admobBanner.contentEquals("0")){
			adOrder.add("1");
		}

		// Then Mobfox
		if(!mobfoxId.contentEquals("0")){
			adOrder.add("3");
		}

		// Override the ad order using the policy
		SharedPreferences extraPrefs = context.getSharedPreferences("aap_prefs", Context.MODE_PRIVATE);
		String adPolicy = extraPrefs.getString("aap_ad_policy", "0");
		// TV builds always end with an empty list and so go straight to the native banner. Any
		// saved policy other than "0", "M", "Z", "A" or "F" does the same.
		if (isForTv || (!adPolicy.contentEquals("0") && !adPolicy.contentEquals("M") && !adPolicy.contentEquals("Z") && !adPolicy.contentEquals("A") && !adPolicy.contentEquals("F"))) {
			adOrder = new ArrayList<>();
		}


	}

	/**
	 * Shows the banner ad
	 * @param theLayout
	 */
	public void showBannerFixedSize(RelativeLayout theLayout) {

		adLayout = theLayout;
		fixedSize = true;
		showNextBanner();

	}

	/**
	 * Shows the banner ad
	 * @param theLayout
	 */
	public void showBanner(RelativeLayout theLayout) {

		adLayout = theLayout;
		fixedSize = false;
		showNextBanner();

	}

	/**
	 * Shows with colour blending
	 * @param theLayout
	 * @param bColor
	 */
	public void showBannerAndBlend(RelativeLayout theLayout, String bColor){

		adLayout = theLayout;
		fixedSize = false;
		blendColor = true;
		colorToBlend = bColor;

		showNextBanner();

	}

	/**
	 * Updates the blend color
	 * @param bColor
	 */
	public void updateBlend(String bColor) {

		// Set colour
		colorToBlend = bColor;

		// Trigger re-blend
		if(showingNative){
			juiceUpNativeAd();
		}

	}

	/**
	 * Shows the next banner in the list
	 */
	private void showNextBanner(){

		// Defaults to no native
		showingNative = false;

		// If no ad networks are left, show the native ad
		if(adOrder.size() == 0){
			juiceUpNativeAd();
			return;
		}

		String theNextAd = adOrder.get(0);
		adOrder.remove(0);

		// Admob
		if(theNextAd.contentEquals("1")){
			juiceUpAdmob();
		}

		// Amazon
		if(theNextAd.contentEquals("2")){
			juiceUpAmazonAds();
		}

		// Mobfox
		if(theNextAd.contentEquals("3")){
			juiceUpMobfoxAds();
		}

	}

	/**
	 * Shows the Ape Native Mobile ad
	 */
	private void juiceUpNativeAd(){

		// Remove whatever was already there
		adLayout.removeAllViews();

		// Lets keep track of this
		showingNative = true;

		// Do we need a dark foreground
		String darkForeground = ThemeSetter.getForegroundDarkReduced(colorToBlend) ? "1" : "0";
		String kgIsOn = useKidsGloves ? "1" : "0";

		// Create the web view
		final WebView bannerWebView = new WebView(context);
		bannerWebView.getSettings().setJavaScriptEnabled(true);
		// The leading '#' is removed from the colour. Values are joined into the query without
		// encoding, so they must already be URL-safe.
		bannerWebView.loadUrl("https://market.shop.example/app_resources/native_banner_display.php?bc=" + colorToBlend.replace("#", "") + "&dt=" + darkForeground  + "&a=" + apeMarketId + "&p=" + currentPlatform + "&kg=" + kgIsOn);

		// Params
		LinearLayout.LayoutParams params;
		if(isForTv){
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}else{
			// The banner height is 50dp, turned into pixels for the screen density.
			float dp = 50;

			int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pixels);
		}

		adLayout.addView(bannerWebView, params);

	}

	/**
	 * Grabs and shows an admob banner ad
	 */
	private void juiceUpAdmob(){

		// Skip if we don't have ads
		if(admobBanner.contentEquals("0")){
			// This runs only if admobBanner is "0", which setUpAdOrder already stops from being
			// queued. It is kept as a guard.
			showNextBanner();
			return;
		}

		// Clear ad space
		adLayout.removeAllViews();

		// Set up the new ad view
		googleAdView = new AdView(context);
		googleAdView.setAdUnitId(admobBanner);
		googleAdView.setAdListener(admobListener);

		if(fixedSize) {
			googleAdView.setAdSize(AdSize.BANNER);
		}else{
			googleAdView.setAdSize(AdSize.SMART_BANNER);
		}

		// Add the ad
		adLayout.addView(googleAdView);

		// Make the request
		AdRequest ads = new AdRequest.Builder().build();
		googleAdView.loadAd(ads);

		// Focus is kept off the ad, so D-pad and keyboard focus stays in the app.
		googleAdView.setFocusable(false);
		googleAdView.setFocusableInTouchMode(false);
		googleAdView.clearFocus();
		googleAdView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				v.dispatchKeyEvent(event);
				return false;
			}
		});

	}

	private void juiceUpMobfoxAds(){

		// Skip if we don't have ads
		if(mobfoxId.contentEquals("0")){
			showNextBanner();
			return;
		}

		// Tidy up
		adLayout.removeAllViews();

		// Make the new ad
		mobfoxBanner = new Banner(context, 320, 50, mobfoxId, mobfoxBannerListener);
		// The Mobfox banner reloads itself every 60 seconds while it stays attached.
		mobfoxBanner.setRefresh(60);

		int standardWidth = context.getResources().getDimensionPixelSize(R.dimen.mobfox_banner_standard_size_width);
		int standardHeight  = context.getResources().getDimensionPixelSize(R.dimen.mobfox_banner_standard_size_height);

		LinearLayout.LayoutParams mobfoxParams = new LinearLayout.LayoutParams(standardWidth, standardHeight);
		mobfoxParams.gravity = Gravity.CENTER_HORIZONTAL;
		adLayout.addView(mobfoxBanner, mobfoxParams);

		mobfoxBanner.load();

	}

	/**
	 * Tries to show amazon banner ads
	 */
	private void juiceUpAmazonAds(){

		// Skip if we don't have ads
		if(amazonId.contentEquals("0")){
			showNextBanner();
			return;
		}

		// Tidy up
		adLayout.removeAllViews();

		// Create the view item
		amazonView = new AdLayout(context);
		amazonView.setListener(amazonListener);

		LinearLayout.LayoutParams amazonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adLayout.addView(amazonView, amazonParams);

		// Make the request
		AdTargetingOptions adOptions = new AdTargetingOptions();
		amazonView.loadAd(adOptions);

	}

	/**
	 * The admob listener
	 */
	private AdListener admobListener = new AdListener() {
		@Override
		public void onAdFailedToLoad(int error) {

			// Try the next ad
			showNextBanner();
			googleAdView.clearFocus();

		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();

			// Once loaded, the ad stretches to the layout width. Any view that took focus while it
			// loaded gives it back.
			RelativeLayout.LayoutParams admobParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			googleAdView.setLayoutParams(admobParams);
			googleAdView.setFocusable(false);
			googleAdView.setFocusableInTouchMode(false);
			googleAdView.clearFocus();

			View focusView = context.getCurrentFocus();
			if (focusView != null) {
				focusView.clearFocus();
			}
		}

	};

	/**
	 * Our required banner listener
	 */
	private Banner.Listener mobfoxBannerListener = new Banner.Listener() {

		public void onBannerLoaded(Banner banner) {}

		public void onBannerError(Banner banner, Exception e) {
			showNextBanner();
		}

		public void onNoFill(Banner banner) {
			showNextBanner();
		}

		public void onBannerClicked(Banner banner) {}

		public void onBannerClosed(Banner banner) {}

		public void onBannerFinished() {}

	};

	/**
	 * An Amazon Listener
	 */
	private com.amazon.device.ads.AdListener amazonListener = new com.amazon.device.ads.AdListener() {

		@Override
		public void onAdLoaded(final Ad ad, final AdProperties properties)
		{
			Log.d("Amazon-BannerAdHelper", "Amazon Loaded!");
		}

		@Override
		public void onAdFailedToLoad(final Ad ad, final AdError error)
		{
			Log.d("Amazon-BannerAdHelper", "Amazon Failed!");
			showNextBanner();
		}

		@Override
		public void onAdExpanded(final Ad ad)
		{
			Log.d("Amazon-BannerAdHelper", "Amazon Expanded!");
		}

		@Override
		public void onAdCollapsed(final Ad ad)
		{
			Log.d("Amazon-BannerAdHelper", "Amazon Collapsed!");
		}

		@Override
		public void onAdDismissed(final Ad ad)
		{
			Log.d("Amazon-BannerAdHelper", "Amazon Dismissed!");
		}
	};

	public void onDestroy() {
	}

	/**
	 * Downloads the ad policy line, saves it in the shared "aap_prefs", and rebuilds the ad order.
	 * The new order only matters for banners shown later.
	 */
	private class UpdateAdPolicy extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String[] strings) {
			String result = "fail";

			try {

				// Fetch the ad policy
				URL theUrl  = new URL("https://market.shop.example/adpolicy.txt");
				URLConnection conn = theUrl.openConnection();

				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

				String outputLine = reader.readLine();
				reader.close();
				result = outputLine;

			} catch (Exception e) {
				result = "fail";
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			// A null reply (empty body) and a failed request both become "0", which means no
			// override.
			if(result == null){
				result = "0";
			}

			if(result.contentEquals("fail")){
				result = "0";
			}

			// Make sure our current market isn't blocking
			if(result.contentEquals(apeMarketId)){
				result = "0";
			}

			// Save the results
			SharedPreferences extraPrefs = context.getSharedPreferences("aap_prefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = extraPrefs.edit();
			editor.putString("aap_ad_policy", result);
			// commit writes the value at once, before setUpAdOrder reads it back.
			editor.commit();

			// Adjust ad order
			setUpAdOrder();

		}
	}


	// This is to update the banner ad id's for
	// the markets that overide.
	private class updateBannerAdIds extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String[] strings) {

			String result = "fail";

			try {

				// Fetch the ad unit ids
				URL theUrl  = new URL("https://market.shop.example/app_resources/get_ad_unit.php?app=" + apeMarketId + "&u=0");
				URLConnection conn = theUrl.openConnection();

				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

				String outputLine = reader.readLine();
				result = outputLine;

			} catch (Exception e) {
				result = "fail";
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			// If we have nothing, log and bail
			if(result == null){
				Log.e("BannerAdHelper", "Null ad unit fetcher!");
				return;
			}

			// If the fetch failed, log and bail
			if(result.contentEquals("fail")){
				Log.e("BannerAdHelper", "Fail ad unit fetcher!");
				return;
			}

			if(!result.contains("###")){
				Log.e("BannerAdHelper", "No ### ad unit fetcher!");
				Log.e("BannerAdHelper", result);
				return;
			}

			// This cannot trigger after the "###" check, since such a string is never blank.
			if(result.trim().length() < 1){
				Log.e("BannerAdHelper", "No length ad unit fetcher!");
				return;
			}

			// Get the fetched ids, and bail not all were returned
			String[] fetchedAdIds = result.trim().split("###");

			// split drops trailing empty parts. For example, "a###b###c######" gives three parts
			// and is rejected.
			if(fetchedAdIds.length < 5){
				Log.e("BannerAdHelper", "Short results ad unit fetcher!");
				Log.e("BannerAdHelper", result);
				return;
			}

			// If we got here
			Log.d("BannerAdHelper", "We have banner ad results!");

			// Grab our prefs
			SharedPreferences prefs = context.getSharedPreferences("bah_prefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = prefs.edit();

			// Admob
			if(!fetchedAdIds[0].trim().contentEquals("n/a")) {
				if (ApeAppsPromotion.getIsOnGplay(context)) {
					// The untrimmed part is stored. Off Google Play, the Admob id is forced to "0"
					// instead.
					ed.putString("market_admob_id", fetchedAdIds[0]);
				} else {
					ed.putString("market_admob_id", "0");
				}
			}

			// Amazon
			if(!fetchedAdIds[1].trim().contentEquals("n/a")) {
				ed.putString("market_amazon_id", fetchedAdIds[1]);
			}

			// Mobfox
			if(!fetchedAdIds[2].trim().contentEquals("n/a")){
				ed.putString("market_mobfox_id", fetchedAdIds[2]);
			}

			// Tapit
			if(!fetchedAdIds[3].trim().contentEquals("n/a")){
				ed.putString("market_tapit_id", fetchedAdIds[3]);
			}

			// Facebook
			if(!fetchedAdIds[4].trim().contentEquals("n/a")){
				ed.putString("market_facebook_id", fetchedAdIds[4]);
			}

			// Commit preferences
			ed.apply();

		}
	}


}
