/*
 * Finds hosts on the device's local /24 network that answer HTTP on port 2734, and keeps each one
 * as a shared resource with optional raw printer and scanner details. Construction starts one
 * thread per address. Each thread that gets a reply records the host and starts an asynchronous
 * capabilities request, whose JSON reply fills in the printer and scanner fields of that same
 * object. printRaw and scanDocument then look up shares in the shared list and send POST requests
 * to them through the same asynchronous request class. Scan replies reach the caller through a
 * listener that each request copies when it is built.
 */
package com.bravimex.apps.library;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AALSharedResHelper
{
    /**
     * Written by up to 255 scanner threads at once, so every add, and every method here that
     * reads it, holds this helper's lock.
     */
    private ArrayList<LauncherSharedResource> foundShares = new ArrayList<>();

    /**
     * The listener of the latest scanDocument call. Each scan request takes its own copy when it
     * is created, so a second call before the first reply arrives does not take the first reply.
     */
    private AALSharedResHelper.onScanDoneListener tmpScanCallbackHolder;

    /**
     * The scan runs in the background, so foundShares keeps filling after the constructor returns,
     * and a caller that reads it at once may see no shares yet.
     */
    public AALSharedResHelper()
    {
        findApeAppsLauncherResources();
    }

    private void findApeAppsLauncherResources()
    {
        String ip = LANPortScanner.getLocalIpAddress();

        // A null address means no probe threads are started at all.
        if(ip == null)
        {
            // There is no local network address, so just return.
            return;
        }

        String[] ipArr = ip.split("\\.");

        if(ipArr.length < 3)
        {
            // Something is horribly wrong.  Just end it all here.
            return;
        }

        String ipDomain = ipArr[0] + "." + ipArr[1] + "." + ipArr[2] + ".";

        String urlToTry;

        for(int i = 1; i<256; i++)
        {
            urlToTry = "http://" + ipDomain + Integer.toString(i) + ":2734";
            new ResourceCheckerThread(urlToTry).start();
        }
    }

    /**
     * Returns the live list rather than a copy, so it can still grow while probe threads are
     * running.
     */
    public ArrayList<LauncherSharedResource> getFoundShares()
    {
        return foundShares;
    }

    public synchronized void printRaw(String hostAddress, String rawRcd)
    {
        Log.d("AALSRH","PRINT RAW: " + hostAddress);
        Log.d("AALSRH","PRINT RAW: " + rawRcd);
        for(int i = 0; i<foundShares.size(); i++)
        {
            LauncherSharedResource temp = foundShares.get(i);
            if(temp.getHostAddress().contentEquals(hostAddress))
            {
                // found it
                new ResourceInterfacerCaller(temp, "printraw", rawRcd).execute();
            }
        }
    }

    /**
     * Sends a scan request to the first share that lists this scanner. The listener receives the
     * raw reply, or null at once if there is no scanner or no match. It also gets null when the
     * request fails or the reply is empty.
     */
    public synchronized void scanDocument(LauncherSharedResourceScanner scanner, String scanSource, onScanDoneListener listener)
    {
        // Stored before any lookup so that the request built below copies this listener in its
        // constructor.
        tmpScanCallbackHolder = listener;

        if(scanSource == null)
        {
            // A null source is sent as "default".
            scanSource = "default";
        }

        if(scanner != null)
        {
            for(int i = 0; i<foundShares.size(); i++)
            {
                // contains relies on equals, which LauncherSharedResourceScanner does not
                // override, so the scanner must be the very instance taken from a share's
                // getScanners(); a look-alike copy never matches. The first share that holds it
                // wins.
                if(foundShares.get(i).getScanners().contains(scanner))
                {
                    LauncherSharedResource temp = foundShares.get(i);

                    try
                    {
                        JSONObject jsonObject = new JSONObject();

                        // The body is one JSON object with the keys scanner and source, e.g.
                        // {"scanner":"s1","source":"default"}.
                        jsonObject.put("scanner", scanner.getScannerId());

                        jsonObject.put("source", scanSource);

                        String postRcd = jsonObject.toString();

                        new ResourceInterfacerCaller(temp, "scanimage", postRcd).execute();
                    }
                    catch(Exception ex)
                    {
                        // If building the request throws, nothing is sent and the listener is not
                        // called, because the method still returns below.
                        ex.printStackTrace();
                    }

                    // found it
                    return;
                }
            }
        }

        // can't find scanner
        if(tmpScanCallbackHolder != null)
        {
            tmpScanCallbackHolder.onScanDone(null);
        }
        // Clearing the field keeps this listener from being copied into any request built later.
        tmpScanCallbackHolder = null;
    }

    /**
     * Probes one address. Any reply counts as a share: the first line of the body becomes a
     * provisional host name, which a successful capabilities reply overwrites.
     */
    public class ResourceCheckerThread extends Thread {
        String urlToCheck;

        public ResourceCheckerThread(String urlToCheck)
        {
            this.urlToCheck = urlToCheck;
        }

        public void run()
        {
            try
            {
                URL website = new URL(urlToCheck);
                URLConnection connection = website.openConnection();
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                LauncherSharedResource launcherRes = new LauncherSharedResource();
                launcherRes.setHostName(in.readLine());
                in.close();
                // The stored address is the probe URL itself, scheme and port included, and every
                // later request URL is built by appending "/" and a method name to it.
                launcherRes.setHostAddress(urlToCheck);
                Log.d("AALSRH","FOUND: " + urlToCheck);

                // we got a positive response so lets get capabilities!
                new ResourceInterfacerCaller(launcherRes, "capabilities", null).execute();
                // The lock must be AALSharedResHelper.this, the object that printRaw and
                // scanDocument lock on; synchronized(this) here would lock the thread object
                // instead.
                synchronized(AALSharedResHelper.this)
                {
                    foundShares.add(launcherRes);
                }
            }
            catch(Exception e)
            {
                // nothing answering at this address
            }
        }
    }

    /**
     * Called from a request task's onPostExecute, or straight from inside scanDocument when no
     * scanner matches, so the caller has to handle both paths.
     */
    public interface onScanDoneListener
    {
        void onScanDone(String img64Data);
    }

    /**
     * Makes one call to a share's /methodCall endpoint off the calling thread and then handles the
     * reply. scanimage replies go to the copied listener, capabilities replies are parsed into the
     * share, and printraw replies are only logged. A non-null sendPost makes the call a POST with
     * that body.
     */
    private class ResourceInterfacerCaller extends AsyncTask<List<Pair>, Void, String>
    {
        private LauncherSharedResource sharedResource;
        private String methodCall;
        private String sendPost;
        private onScanDoneListener scanListener = tmpScanCallbackHolder;

        public ResourceInterfacerCaller(LauncherSharedResource sharedResource, String methodCall, String sendPost)
        {
            this.methodCall = methodCall;
            this.sharedResource = sharedResource;
            this.sendPost = sendPost;

            Log.d("AALSRH","INTERFACE METHOD: " + this.methodCall);
        }

        protected String doInBackground(List<Pair>... lists)
        {
            // Stays null when the request fails, as it does when the reply body is empty.
            String returnRcd = null;

            try
            {
                String targetUrl = sharedResource.getHostAddress() + "/" + methodCall;
                Log.d("AALSRH","TRYING: " + targetUrl);
                URL website = new URL(targetUrl);
                HttpURLConnection con = (HttpURLConnection) website.openConnection();
                con.setDoOutput(true);
                // Two minutes, 120000 ms, limits only the connect step.
                con.setConnectTimeout(120000);

                if(sendPost != null)
                {
                    con.setRequestMethod("POST");
                    con.setDoInput(true);
                    // getOutputStream already opens the connection, so for a POST the connect()
                    // call below has nothing left to do.
                    OutputStream os = con.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(sendPost);
                    writer.flush();
                    writer.close();
                    os.close();
                }

                con.connect();
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                // Only the first line of the reply is kept, so the server must put the whole
                // answer on one line; an empty body gives null.
                returnRcd = in.readLine();
                in.close();
                Log.d("AALSRH","GOT BACK: " + returnRcd);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            return returnRcd;
        }

        protected void onPostExecute(String results)
        {
            // A scan listener also hears of a failed or empty reply, as null.
            if(results != null || methodCall.contentEquals("scanimage"))
            {
                if(methodCall.contentEquals("scanimage"))
                {
                    // the raw response is handed to the callback
                    if(scanListener != null)
                    {
                        scanListener.onScanDone(results);
                        scanListener = null;
                    }
                }

                if(methodCall.contentEquals("capabilities"))
                {
                    // we need to parse it as JSON
                    try
                    {
                        // A capabilities reply needs server, rawPrint and scanners. A missing key
                        // or bad JSON throws, and fields set before the failure stay set; e.g. a
                        // reply with only server updates the host name and nothing else.
                        JSONObject mainReturn = new JSONObject(results);

                        sharedResource.setHostName(mainReturn.getString("server"));
                        sharedResource.setHasRawPrinter(mainReturn.getBoolean("rawPrint"));

                        // rawPrintName and rawPrintConfig are read only when rawPrint is true, so
                        // the reply may leave them out otherwise.
                        if(sharedResource.getHasRawPrinter())
                        {
                            sharedResource.setRawPrinterName(mainReturn.getString("rawPrintName"));
                            sharedResource.setRawPrinterConfig(mainReturn.getString("rawPrintConfig"));
                        }
                        // do scanner stuff here

                        JSONArray scanners = mainReturn.getJSONArray("scanners");

                        // The old scanner list is replaced only when the reply lists at least one
                        // scanner; an empty array keeps whatever scanners were there.
                        if(scanners.length()>0)
                        {
                            sharedResource.clearScanners();

                            for(int i = 0; i<scanners.length(); i++)
                            {
                                JSONObject currentScanner = scanners.getJSONObject(i);
                                LauncherSharedResourceScanner toAdd = new LauncherSharedResourceScanner();
                                toAdd.setScannerName(currentScanner.getString("name"));
                                toAdd.setScannerId(currentScanner.getString("id"));
                                toAdd.setHasFeeder(currentScanner.getBoolean("hasFeeder"));
                                toAdd.setHasFlatbed(currentScanner.getBoolean("hasFlatbed"));

                                // A scanner with neither a feeder nor a flatbed is dropped, so it
                                // can never be found by scanDocument.
                                if(toAdd.getHasFeeder() || toAdd.getHasFlatbed())
                                {
                                    sharedResource.addScanner(toAdd);
                                }
                            }
                        }

                        Log.d("AALSRH","PARSE SUCCESS: " + sharedResource.getHostName());
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * One discovered host. As an inner class, each instance holds a reference to the helper that
     * created it and cannot be built without one.
     */
    public class LauncherSharedResource
    {
        private boolean hasRawPrinter;
        private String rawPrinterName;
        private String rawPrinterConfig;

        private String hostName;
        private String hostAddress;

        private ArrayList<LauncherSharedResourceScanner> availableScanners = new ArrayList<>();

        public void setHasRawPrinter(boolean opt)
        {
            this.hasRawPrinter = opt;
        }

        public void setRawPrinterName(String name)
        {
            this.rawPrinterName = name;
        }

        public void setRawPrinterConfig(String base64)
        {
            this.rawPrinterConfig = base64;
        }

        public boolean getHasRawPrinter()
        {
            return hasRawPrinter;
        }

        public String getRawPrinterName()
        {
            return rawPrinterName;
        }

        public String getRawPrinterConfigBase64()
        {
            return rawPrinterConfig;
        }

        public void setHostName(String name)
        {
            this.hostName = name;
        }

        public void setHostAddress(String address)
        {
            this.hostAddress = address;
        }

        public String getHostName()
        {
            return this.hostName;
        }

        public String getHostAddress()
        {
            return this.hostAddress;
        }

        /**
         * Swaps in a new list instead of emptying the old one, so a list returned by an earlier
         * getScanners() keeps its entries.
         */
        public void clearScanners()
        {
            this.availableScanners = new ArrayList<>();
        }

        public void addScanner(LauncherSharedResourceScanner scanner)
        {
            this.availableScanners.add(scanner);
        }

        /**
         * Returns the live list, whose instances are what scanDocument matches against.
         */
        public ArrayList<LauncherSharedResourceScanner> getScanners()
        {
            return this.availableScanners;
        }
    }

    /**
     * Has no equals or hashCode override, so two scanners count as equal only when they are the
     * same object, which scanDocument depends on. Both flags stay false until the capabilities
     * parse sets them.
     */
    public class LauncherSharedResourceScanner
    {
        private String scannerName;
        private String scannerId;

        private boolean hasFlatbed = false;
        private boolean hasFeeder = false;

        public void setScannerId(String id)
        {
            this.scannerId = id;
        }

        public void setScannerName(String name)
        {
            this.scannerName = name;
        }

        public void setHasFlatbed(boolean optFlatbed)
        {
            this.hasFlatbed = optFlatbed;
        }

        public void setHasFeeder(boolean optFeeder)
        {
            this.hasFeeder = optFeeder;
        }

        public String getScannerId()
        {
            return scannerId;
        }

        public String getScannerName()
        {
            return this.scannerName;
        }

        public boolean getHasFlatbed()
        {
            return this.hasFlatbed;
        }

        public boolean getHasFeeder()
        {
            return this.hasFeeder;
        }
    }
}
