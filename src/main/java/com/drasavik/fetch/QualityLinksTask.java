/*
 * Downloads a JSON document from the given URL on a background thread, takes its "title" and one
 * https link per entry of its "qualities" object, and reports them to a LinksCallback.
 * onPreExecute calls onStart, then cancels the task unless the URL contains "video"; a cancelled
 * task skips onPostExecute, so no further callback follows. Otherwise doInBackground runs
 * fetchQualities, parseQualities and downloadContents in turn. deliverResult then passes the
 * filled fields to onSuccess, or calls onFailure when no link was found.
 */
package com.drasavik.fetch;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QualityLinksTask extends AsyncTask<Void, Void, Void> {
    /**
     * Keyed like "720p" in the order the JSON keys were visited; written in the background and
     * read only afterwards in deliverResult.
     */
    private LinkedHashMap<String, String> qualityUrls;
    private LinksCallback callback;
    private Context context;
    private boolean showDialog;
    private String statusText = "";
    private String url = "";
    private String videoTitle = "";
    public interface LinksCallback {
        void onStart();
        void onSuccess(LinkedHashMap<String, String> qualityUrls,String videoTitle);
        void onFailure();
    }

    public QualityLinksTask(Context context, String url, boolean showDialog, LinksCallback callback) {
        this.context = context;
        this.url = url;
        this.showDialog = showDialog;
        this.callback = callback;
        reset();
        qualityUrls = new LinkedHashMap<String, String>();
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
        if (url.contains("video")) {
            qualityUrls.clear();
            statusText = "";
            super.onPreExecute();
        } else {
            cancel(true);
        }
    }
    @Override
    protected Void doInBackground(Void... voids) {
        fetchQualities();
        return null;
    }
    @Override
    protected void onPostExecute(Void result) {
        deliverResult(result);
    }
    public Void fetchQualities(Void... values) {
        parseQualities(this.url);
        return null;
    }
    private void reset() {
    }
    private void parseQualities(String url) {
        if (url != null) {
            try {
                // A failed download returns an empty or partial string, which normally throws
                // JSONException here and ends in onFailure.
                JSONObject json = new JSONObject(downloadContents(url));
                videoTitle = json.getString("title");
                JSONObject qualities = json.getJSONObject("qualities");
                Iterator<String> keysIterator = qualities.keys();
                while(keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    // Non-array values are skipped, and arrays need at least two entries because
                    // only the second is used.
                    if (qualities.get(key) instanceof JSONArray) {
                        JSONArray arrJson = qualities.getJSONArray(key);
                        if(arrJson.length() > 1) {
                            String ur = arrJson.getString(1);
                            int posidx = ur.lastIndexOf(':') + 1;
                            String uri = ur.substring(posidx).substring(4);
                            uri = "https://" + uri.substring(0, uri.length()-2).replaceAll("\\\\","");
                            if(uri != null && !uri.isEmpty()){
                                // Entries added before a later JSONException stay in the map and
                                // still count as success.
                                qualityUrls.put(key.concat("p"), uri);
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public void deliverResult(Void result) {
        super.onPostExecute(result);
        if (qualityUrls != null && !qualityUrls.isEmpty()) {
            callback.onSuccess(qualityUrls, videoTitle);
        } else {
            Log.i("llll..onPostExecute", "onPostExecute: ");
            callback.onFailure();
        }
    }
    /**
     * Reads the response line by line, appending a newline to each. Any exception is printed, the
     * reader is closed if it was opened, and the text read so far is returned, so callers get an
     * empty or truncated string instead of an exception.
     */
    private static String downloadContents(String url) {
        Log.e("lllll.....", "getUrlContents/...............str.....str......" + url);
        StringBuilder response = new StringBuilder();
        Log.i("llll..onSuccess", "getUrlContents: " + url);
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new URL(url).openConnection().getInputStream()));
            while (true) {
                Log.e("lllll.....", "getUrlContents/...............bufferedReader.....str......" + bufferedReader);
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    Log.i("llll..getUrlContents", "getUrlContents: " + readLine);
                    response.append(readLine + "\n");
                } else {
                    bufferedReader.close();
                    return response.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return response.toString();
        }
    }
}
