/*
 * Downloads a list of apps for one category on a background thread and, on request, turns it into
 * a list dialog whose rows open a link when tapped. The constructor starts the download and stores
 * the parsed JSON array in catItems. showCategoryItemsList reads that array, drops the excluded
 * app and any entry the target platform cannot open, and builds one dialog row per remaining app.
 * Calling it before the download has finished, or after the download failed, returns without
 * showing anything. The selection listener then opens the chosen row's tag as a URI.
 */
package com.bravimex.apps.library;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApeCategoryHelper
{
	private String category;
	/**
	 * Null until the download thread parses a response, and it stays null if the fetch fails.
	 */
	private JSONArray catItems;
	private String platform;
	private String excludeId;
	private FragmentActivity activity;

	/**
	 * Returns at once; if showWhenLoaded is true, the dialog is shown from the download thread as
	 * soon as parsing succeeds.
	 */
	public ApeCategoryHelper(FragmentActivity activity, final String category, String platform, String excludeId, final Boolean showWhenLoaded)
	{
		this.excludeId = excludeId;
		this.platform = platform;
		this.category = category;
		this.activity = activity;

		// Download thread
		new Thread(new Runnable()
		{
			public void run()
			{

				List<Pair> vars = new ArrayList<Pair>();
				// With a null category no "cat" pair is sent, so the POST body is empty.
				if (category != null)
				{
					vars.add(new Pair("cat", category));
				}

				try
				{
					String url = "https://market.shop.example/app_resources/get-category.php";
					HttpURLConnection urlConnection = (HttpURLConnection) (new URL(url)).openConnection();
					urlConnection.setRequestMethod("POST");
					urlConnection.setDoInput(true);
					urlConnection.setDoOutput(true);
					urlConnection.setConnectTimeout(8000);

					OutputStream ops = urlConnection.getOutputStream();
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(ops, "UTF-8"));
					// Shared encoder, e.g. category "Games & Tools" is posted as
					// "cat=Games+%26+Tools".
					String query = ApeMarketStatLogger.getQuery(vars);

					writer.write(query);
					writer.flush();
					writer.close();
					ops.close();
					urlConnection.connect();

					BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					// Only the first line of the response is read, so the whole JSON array must
					// arrive on one line.
					String jsonString = reader.readLine();
					reader.close();
					catItems = new JSONArray(jsonString);

					if (showWhenLoaded)
					{
						showCategoryItemsList();
					}
				}
				catch (Exception e)
				{
					// Any network, I/O or JSON failure is only logged, leaving catItems unchanged.
					Log.d("Category Fetch Error", e.toString());
				}
			}
		}).start();

	}

	public void showCategoryItemsList()
	{

		// Bail if we don't have data
		if (catItems == null || catItems.length() == 0)
		{
			return;
		}

		// Create the dialog
		String title = "Recently Updated Apps";
		if (category != null)
		{
			title = category;
		}
		String cancelButtonText = "Dismiss";
		boolean isDark = false;
		String accentColor = "#009688";
		boolean isDocked = false;

		// Create instance
		NativeListDialog nlf = NativeListDialog.newInstance(title, cancelButtonText,
				isDark, accentColor, isDocked);

		// Our array lists
		ArrayList<NativeListItem> theList = new ArrayList<NativeListItem>();
		for (int i = 0; i < catItems.length(); i++)
		{

			// With no category the list stops at six rows; skipped entries do not count, because
			// the cap is checked against theList rather than i.
			if(category == null && theList.size() >= 6){
				break;
			}

			try
			{
				// Basic data
				JSONObject json = catItems.getJSONObject(i);
				// appid is read as an int and turned into decimal text, so excludeId must match
				// that form, e.g. "42".
				String app_id = Integer.toString(json.getInt("appid"));

				// Exclude this?
				if (excludeId != null)
				{
					if (excludeId.contentEquals(app_id))
					{
						continue;
					}
				}

				String appIcon = "https://market.shop.example/app_icons/" + json.getString("icon");
				String appName = json.getString("app_name");
				String appDesc = json.getString("description");
				json.getString("website");

				// Grab the one line description
				String[] tmpdesc = appDesc.split("<br />");
				// Keeps the text before the first "<br />" only when that separator actually
				// occurs.
				if (tmpdesc.length > 1)
				{
					appDesc = tmpdesc[0].trim();
				}

				// The name of the app in a url format
				String appInitUrl = appName.toLowerCase().replace(" ", "-");

				// Markets
				String googleMarket = json.getString("androidmarket");
				String amazonMarket = json.getString("amazon_market");
				String slidemeMarket = json.getString("android_slideme_package");

				// The url
				String url = "https://market.shop.example/" + appInitUrl + ".html";

				// Google Play
				if (this.platform.contentEquals("2"))
				{
					if (googleMarket.trim().length() <= 4)
					{
						continue;
					}
					url = "market://details?id=" + googleMarket;
				}

				// Amazon
				if (this.platform.contentEquals("3"))
				{
					if (amazonMarket.trim().length() <= 4)
					{
						continue;
					}
					url = "amzn://apps/android?p=" + amazonMarket;
				}

				// Slideme
				if (this.platform.contentEquals("7"))
				{
					if (slidemeMarket.trim().length() <= 4)
					{
						continue;
					}
					url = "sam://details?id=" + slidemeMarket;
				}

				// create the item
				String status = null;
				String statusColor = null;

				// Only platform "2" gets a status label and colour.
				if(this.platform.contentEquals("2")){
					status = "Download from Google Play";
					statusColor = "#01875F";
				}

				NativeListItem item = new NativeListItem(appIcon, appName, null, appDesc, status, statusColor, null, url);
				theList.add(item);

			}
			catch (Exception e)
			{
				// A bad entry is skipped and the loop goes on with the next one.
				e.printStackTrace();
			}
		}

		// No dialog is shown if every entry was filtered out.
		if(theList.size() == 0){
			return;
		}

		// Finalising
		nlf.setList(theList);

		nlf.setOnDialogOptionSelectedListener(onDialogSelected);
		try
		{
			nlf.show(activity.getSupportFragmentManager(), "dialog");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	private NativeListDialog.onDialogOptionSelectedListener onDialogSelected = new NativeListDialog.onDialogOptionSelectedListener()
	{

		@Override
		public void onDialogOptionSelected(NativeListItem selected)
		{
			if (selected == null || selected.getTag() == null)
			{
				return;
			}

			// Tags of four characters or fewer are ignored; longer ones are parsed as a URI and
			// opened with ACTION_VIEW.
			if (selected.getTag().trim().length() > 4)
			{
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(selected.getTag().trim()));
				activity.startActivity(launchBrowser);
			}
		}
	};
}
