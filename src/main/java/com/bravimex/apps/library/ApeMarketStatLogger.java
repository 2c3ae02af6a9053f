/*
 * Reports install/launch and sale events as form-encoded POSTs sent from a background AsyncTask.
 * An install flag in the "ah_prefs" preferences is sent as "1" until either logging method has run
 * once, and as "0" after that. getQuery is static and is also used by the category download to
 * encode its POST body.
 */
package com.bravimex.apps.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ApeMarketStatLogger
{

	private Context context;
	private String apeMarketId;
	private String platform;
	private SharedPreferences prefs;

	public ApeMarketStatLogger(Context context, String apeMarketId, String platform)
	{
		this.context = context;
		this.apeMarketId = apeMarketId;
		this.platform = platform;
		this.prefs = this.context.getSharedPreferences("ah_prefs", Context.MODE_PRIVATE);
	}

	public void logStat(String version)
	{

		// Check if we are a fresh install
		String isInstall = prefs.getString("amsl-install-flag", "1");

		// The post vars
		List<Pair> dataToSendPosting = new ArrayList<Pair>();
		dataToSendPosting.add(new Pair("a", this.apeMarketId));
		dataToSendPosting.add(new Pair("p", this.platform));
		dataToSendPosting.add(new Pair("i", isInstall));
		dataToSendPosting.add(new Pair("v", version));

		// Send and execute
		new DataSender("https://stats.shop.example/logstat.php").execute(dataToSendPosting);

		// Save Preferences back
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString("amsl-install-flag", "0");
		ed.apply();

	}

	public void logSale(String value)
	{

		// The post vars
		List<Pair> dataToSendPosting = new ArrayList<Pair>();
		dataToSendPosting.add(new Pair("a", this.apeMarketId));
		dataToSendPosting.add(new Pair("p", this.platform));
		dataToSendPosting.add(new Pair("pr", value));

		// Send and execute
		new DataSender("https://stats.shop.example/logsale.php").execute(dataToSendPosting);

		// Save Preferences back
		SharedPreferences.Editor ed = prefs.edit();
		// A sale logged before any logStat also clears the flag, so the next stat report then
		// sends i=0.
		ed.putString("amsl-install-flag", "0");
		ed.apply();

	}

	/**
	 * Joins the pairs with "&", e.g. [("a","12"),("v","1.0 b")] gives "a=12&v=1.0+b"; an empty
	 * list gives "". Each value must be a String, or the cast throws.
	 */
	public static String getQuery(List<Pair> params) throws UnsupportedEncodingException
	{
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for (Pair pair : params)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				result.append("&");
			}
			result.append(URLEncoder.encode((String) pair.first, "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode((String) pair.second, "UTF-8"));
		}

		return result.toString();
	}

	/**
	 * An AsyncTask can run only once, so every report creates a new DataSender.
	 */
	private class DataSender extends AsyncTask<List<Pair>, Void, String>
	{

		private String apiUrl;

		public DataSender(String url)
		{
			this.apiUrl = url;
		}

		@Override
		protected String doInBackground(List<Pair>... p)
		{
			try
			{
				// Grab the array of pairs
				List<Pair> postData = p[0];

				// Set up connection and allow input and output
				HttpURLConnection urlConnection = (HttpURLConnection) (new URL(this.apiUrl)).openConnection();
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);

				// Prep streams, and get query
				OutputStream ops = urlConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(ops, "UTF-8"));
				String query = getQuery(postData);

				// Writing
				writer.write(query);
				writer.flush();
				writer.close();
				ops.close();

				// Connect and get line
				urlConnection.connect();
				BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				// Returns the first line of the response, or null if the body is empty.
				String line = reader.readLine();
				reader.close();

				// Return line
				return line;

			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any connection or I/O failure is printed and gives null.
				return null;
			}
		}
	}

}
