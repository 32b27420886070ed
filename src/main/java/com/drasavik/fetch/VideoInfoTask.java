/*
 * Downloads the URL passed to execute over HttpURLConnection on a background thread, parses the
 * body as JSON, maps a fixed set of heights to stream links, and reports them through a
 * VideoInfoCallback. The "video" check in onPreExecute uses the constructor's pageUrl, not the
 * execute argument. That check either cancels the task, which skips onPostExecute, or shows the
 * progress dialog unless justChecking. doInBackground always returns null; the parsed title and
 * map travel in fields to deliverResult, which dismisses the dialog and chooses the callback.
 */
package com.drasavik.fetch;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfoTask extends AsyncTask<String, String, String> {
    private HashMap<String, String> qualityUrls;
    private String pageUrl = "";
    private Context context;
    private boolean justChecking;
    private ProgressDialog progressDialog;
    private VideoInfoCallback listener;
    private String statusText = "";
    private String title = "";

    @Override
    protected void onPreExecute() {
        if (pageUrl.contains("video")) {
            if (!justChecking) {
                Log.e("<<<<<<<<<<<", "mJustChecking :::: " + justChecking);
                progressDialog.show();
            }
            qualityUrls.clear();
            statusText = "";
            super.onPreExecute();
        } else {
            cancel(true);
        }
    }
    @Override
    protected String doInBackground(String... strings) {
        return fetchPage(strings);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }
    public interface VideoInfoCallback {
        void onQualitiesParsed(HashMap<String, String> qualityUrls,String videoTitle);
        void onNoQualities();
    }
    public VideoInfoTask(Context context, String pageUrl, boolean justChecking, VideoInfoCallback listener) {
        this.context = context;
        this.pageUrl = pageUrl;
        this.justChecking = justChecking;
        this.listener = listener;
        initProgressDialog();
        Log.e("<<<<<<<<<<<", "mJustChecking :::: 111111111 " + justChecking);
        qualityUrls = new HashMap<String, String>();
    }
    /**
     * Built in the constructor for every task, so construction needs a Context able to show a
     * dialog. The user cannot dismiss it, so it closes only through deliverResult.
     */
    private void initProgressDialog() {
        Log.e("<<<<<<<<<<<", "initProgressDialog");
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Fetching video...");
        progressDialog.setCancelable(false);
    }
    /**
     * Only urls[0] is read. Failures never escape: connect-phase errors disconnect and return
     * null, read and parse errors are caught below, and anything else, including an empty argument
     * array, ends in the outer Throwable catch. The return value is null on success too.
     */
    public String fetchPage(String... urls) {
        try {
            URL url = new URL(urls[0]);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            BufferedReader reader;
            // Connecting is kept apart from reading so that a failed connect returns before a
            // reader exists for the finally block below to close.
            try {
                urlConnection.connect();
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                Log.d("videourl", "null");
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                Log.d("videourl", "null");
                return null;
            } catch (Throwable th) {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                // Rethrown only to reach the outer Throwable catch, which prints it and returns
                // null.
                throw th;
            }
            try {
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                    Log.d("Response: ", "> " + line);
                }
                // If parsing throws partway, entries already put into qualityUrls remain and are
                // still delivered.
                parseQualities(buffer.toString());
                return null;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.d("videourl", "null");
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("videourl", "null");
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("videourl", "null");
                return null;
            } finally {
                // Closed on every way out of the read, failed or not.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.d("videourl", "null");
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("videourl", "null");
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Pairs the "type" and "url" read from one quality entry.
     */
    public class StreamInfo {
        private String type;
        private String url;

        public StreamInfo(String type, String url) {
            this.type = type;
            this.url = url;
        }
    }
    /**
     * Parses data as JSON and sets title. Then, for each key of "qualities" whose array has more
     * than one entry, it re-parses the second entry as an object that must hold "type" and "url".
     * Only keys 144, 240, 380, 480, 720 and 1080 are stored, as e.g. "720p"; another key such as
     * "360" is read but not stored. A non-array value or a missing field throws JSONException and
     * stops the loop.
     */
    public void parseQualities(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        title = json.getString("title");
        ArrayList<StreamInfo> qualities = new ArrayList();
        JSONArray bitArray = json.getJSONObject("qualities").names();
        for (int i = 0; i < bitArray.length(); i++) {
            if (json.getJSONObject("qualities").getJSONArray(bitArray.get(i).toString()).length() > 1) {
                JSONObject obj = new JSONObject(json.getJSONObject("qualities").getJSONArray(bitArray.get(i).toString()).get(1).toString());
                qualities.add(new StreamInfo(obj.getString("type"), obj.getString("url")));
                if (bitArray.get(i).toString().equals("144")) {
                    qualityUrls.put("144p", obj.getString("url"));
                } else if (bitArray.get(i).toString().equals("240")) {
                    qualityUrls.put("240p", obj.getString("url"));
                } else if (bitArray.get(i).toString().equals("380")) {
                    qualityUrls.put("380p", obj.getString("url"));
                } else if (bitArray.get(i).toString().equals("480")) {
                    qualityUrls.put("480p", obj.getString("url"));
                } else if (bitArray.get(i).toString().equals("720")) {
                    qualityUrls.put("720p", obj.getString("url"));
                } else if (bitArray.get(i).toString().equals("1080")) {
                    qualityUrls.put("1080p", obj.getString("url"));
                }
            }
        }
    }
    protected void deliverResult(String result) {
        super.onPostExecute(result);
        dismissProgress();
        // In checking mode the callback always gets onQualitiesParsed, even with an empty map;
        // otherwise an empty map becomes onNoQualities.
        if (justChecking) {
            listener.onQualitiesParsed(qualityUrls, title);
        } else if (qualityUrls == null || qualityUrls.size() <= 0) {
            listener.onNoQualities();
        } else {
            listener.onQualitiesParsed(qualityUrls, title);
        }
    }
    /**
     * Dismissing is harmless when the dialog was never shown, as in checking mode.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
