/*
 * AsyncTask that loads a video page, pulls the stream list and title from its embedded config
 * JSON, and reports the available qualities on the UI thread. onPreExecute signals the start and
 * clears earlier results. doInBackground parses the page into entities, keys each one by quality
 * in qualityMap, and starts a nested task per stream to look up its size. onPostExecute calls
 * onFetchFailed when the map is empty and onFetchSucceeded otherwise. The size lookups run on
 * their own and may finish after the result has been delivered.
 */
package com.drasavik.vimeo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.drasavik.util.FileUtils;
import com.drasavik.vimeo.entity.VideoEntityJson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class VimeoFetchTask extends AsyncTask<Void, Void, Void> {
    /**
     * Set by parseVideoJson; it becomes an empty list when the page can't be read or a pattern
     * misses.
     */
    List<VideoEntityJson> entities;
    private Context context;
    /**
     * Each size lookup overwrites this on the UI thread, so it holds whichever lookup finished
     * last.
     */
    String fileSize = "";
    private FetchListener listener;
    private ProgressDialog progressDialog;
    /**
     * Keyed by quality string; a later entry with the same quality replaces an earlier one.
     */
    private HashMap<String, VideoEntityJson> qualityMap;
    private boolean showProgress;
    private String statusText = "";
    private String title = "";
    private String url = "";

    public interface FetchListener {
        void onFetchFailed();

        void onFetchStarted();

        void onFetchSucceeded(HashMap<String, VideoEntityJson> qualities, String title);
    }

    public VimeoFetchTask(Context context, String url, boolean showProgress, FetchListener fetchListener) {
        this.context = context;
        this.url = url;
        this.showProgress = showProgress;
        this.listener = fetchListener;
        setupProgressDialog();
        this.qualityMap = new HashMap();
    }

    private void setupProgressDialog() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("Fetching video...");
        this.progressDialog.setCancelable(false);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            parseVideoJson();
            for (VideoEntityJson videoEntityJson : this.entities) {
                // The entry is stored before its size lookup starts, so a failed lookup doesn't
                // remove it from the result.
                this.qualityMap.put(videoEntityJson.getQuality(), videoEntityJson);
                fetchFileSize(videoEntityJson.getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        this.listener.onFetchStarted();
        // Runs on the UI thread before doInBackground, so onPostExecute sees only this run's
        // entries.
        this.qualityMap.clear();
        this.statusText = "";
        super.onPreExecute();
    }

    /**
     * getContentLength gives -1 or 0 on failure, which formatSize shows as bytes. For example,
     * 5242880 is at least 1024² and below 1024³, so it is divided by 1024² to give 5.0 in the MiB
     * format.
     */
    private void fetchFileSize(final String videoUrl) {
        new AsyncTask<Void, Void, Long>() {
            @Override
            public void onPostExecute(Long size) {
                super.onPostExecute(size);
                VimeoFetchTask.this.fileSize = FileUtils.formatSize(size, VimeoFetchTask.this.context);
            }

            @Override
            public Long doInBackground(Void... params) {
                return FileUtils.getContentLength(videoUrl);
            }
        }.execute();
    }

    // Pulls the progressive stream list and the title out of the page's embedded config JSON.
    public void parseVideoJson() {
        ArrayList<VideoEntityJson> list = new ArrayList<>();
        try {
            // Jsoup fetches and parses the page on this background thread; the regexes search the
            // body HTML, inline scripts included.
            String content = Jsoup.connect(this.url).get().body().toString();
            // The greedy capture runs from just after "progressive": up to the last `},"lang"` in
            // the body, and that text is parsed below as a JSON array.
            Matcher matcher = Pattern.compile("\"progressive\":(.*)\\}\\,\\\"lang\\\"").matcher(content);
            // The lazy capture takes the first "title":"..." value, stopping at the first `",`;
            // escape sequences stay as written.
            Matcher titleMatcher = Pattern.compile("\\\"title\\\"\\:\\\"(.*?)\\\"\\,").matcher(content);
            Matcher baseMatcher = Pattern.compile("\\\"base\\\"\\:\\\"(.*?)\\}").matcher(content);
            if (!(matcher.find() && titleMatcher.find() && baseMatcher.find())) {
                this.entities = list;
            }
            GsonBuilder builder = new GsonBuilder();
            builder.setPrettyPrinting();
            // If any pattern missed, group(1) throws IllegalStateException and the outer catch
            // leaves entities as the empty list. VideoListToken gives Gson the generic list type,
            // and pretty printing doesn't affect parsing.
            this.entities = builder.create().fromJson(matcher.group(1).trim(), new VideoListToken().getType());
            try {
                this.title = "" + titleMatcher.group(1);
            } catch (Exception e) {
                // Falls back to a timestamp title in the same format that FileUtils uses for
                // names.
                this.title = new SimpleDateFormat("dd-MM-yyyy hh-mm-ss").format(System.currentTimeMillis());
                e.printStackTrace();
            }
        } catch (Exception e) {
            this.entities = list;
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        // Success depends only on qualityMap, so a run can succeed with the fallback title.
        HashMap<String, VideoEntityJson> hashMap = this.qualityMap;
        if (hashMap == null || hashMap.isEmpty()) {
            this.listener.onFetchFailed();
        } else {
            this.listener.onFetchSucceeded(this.qualityMap, this.title);
        }
    }

    /**
     * The subclass keeps the ArrayList<VideoEntityJson> type argument at runtime so Gson can build
     * typed entries.
     */
    class VideoListToken extends TypeToken<ArrayList<VideoEntityJson>> {
    }
}
