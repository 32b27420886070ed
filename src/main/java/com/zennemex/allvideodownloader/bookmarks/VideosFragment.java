/*
 * Lists one channel's videos in a RecyclerView and downloads a chosen video. onViewCreated takes
 * the channel from the arguments. It shows the list cached in SelectionState's video map under the
 * channel id, or fetches up to 100 videos through Retrofit and caches them before showing them. A
 * tap builds a metadata URL from the video id, VideoInfoTask parses the available qualities, and
 * VideoChooser lets the user pick one. After a storage permission check the chosen URL is queued
 * with the system DownloadManager, while a long press shares a link instead.
 */
package com.zennemex.allvideodownloader.bookmarks;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.SelectionState;
import com.zennemex.allvideodownloader.VideoChooser;
import com.zennemex.allvideodownloader.VideoApplication;
import com.zennemex.allvideodownloader.adapter.VideoAdapter;
import com.zennemex.allvideodownloader.api.ItemClickListener;
import com.zennemex.allvideodownloader.api.VideoApi;
import com.zennemex.allvideodownloader.model.Category;
import com.zennemex.allvideodownloader.model.VideoListResponse;
import com.zennemex.allviewshere.AdHelper;
import com.drasavik.fetch.VideoInfoTask;
import com.drasavik.util.AppFolders;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

public class VideosFragment extends Fragment {

    /**
     * Filled lazily from the "channel" argument; read through getChannel rather than directly.
     */
    private Category channel;
    ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * Assigned in onCreateView, so it points to the fragment whose view was created most recently.
     */
    public static VideosFragment instance = null;

    private VideoAdapter adapter;
    private Context context;

    /**
     * Runs VideoInfoTask for url; when qualities are parsed, the quality-to-URL map and the title
     * are handed to showQualityChooser.
     */
    public void fetchVideoMetadata(final String url) {
        new VideoInfoTask(getContext(), url, false, new VideoInfoTask.VideoInfoCallback() {
            @Override
            public void onQualitiesParsed(HashMap<String, String> qualities, String title) {
                showQualityChooser(qualities, title);
            }

            @Override
            public void onNoQualities() {

            }
        }).execute(url);

    }

    /**
     * The map's keys, the quality labels, are offered in the chooser, and the chosen label is
     * looked up in the same map to get the stream URL. The download starts only if
     * checkStoragePermission returns true at that moment. If it asks for permission instead, the
     * choice is dropped and the user must choose again.
     */
    public void showQualityChooser(HashMap<String, String> qualities, String title) {
        new VideoChooser(getActivity()).show(getActivity(), title, "llll....VideosFrag", new ArrayList<String>(qualities.keySet()), new VideoChooser.ChooserCallback() {

            @Override
            public void onQualityChosen(String quality) {
                if (checkStoragePermission()) {
                    downloadVideo(qualities.get(quality));
                }
            }

            @Override
            public void onCancel() {

            }
        }, qualities);
    }

    public String createOutputPath() {
        String directoryPath = Environment.getExternalStorageDirectory() + File.separator + AppFolders.folderName + File.separator;
        if (!new File(directoryPath).exists()) {
            new File(directoryPath).mkdir();
        }
        // hh is the 12-hour field, so a time of 15:05:09 puts "03-05-09" at the end of the file
        // name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
        String formattedDate = sdf.format(new Date());
        return "file://" + directoryPath + "/Video_" + formattedDate + ".mp4";
    }

    /**
     * A null or empty URL is rejected with a toast. Otherwise the method queues a DownloadManager
     * request that carries the WebView cookies for the URL, saves to createOutputPath and shows a
     * notification when done. Only after a successful enqueue does it confirm with a toast and
     * then possibly call into AdHelper.
     */
    public void downloadVideo(String url) {
        String path;

        if (url != null && !TextUtils.isEmpty(url)) path = url;
        else {
            Toast.makeText(context, "Download url not found!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Trimming first keeps surrounding whitespace out of the request URI.
        Uri source = Uri.parse(path.trim());
        if (source == null) {
            Toast.makeText(context, "Download url not found!", Toast.LENGTH_SHORT).show();
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(source);
        // Sends the cookies that the WebView CookieManager holds for this URL as the cookie header
        // of the download.
        request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
        request.setDescription("Downloading file...");
        // Lets the media scanner index the finished file.
        request.allowScanningByMediaScanner();
        request.setDestinationUri(Uri.parse(createOutputPath()));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // A SecurityException means nothing was queued: the user is told and nothing else runs.
        try {
            ((DownloadManager) this.getContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        } catch (SecurityException err) {
            Log.e("llll....VideosFrag", "downloadVideo: ", err);
            Toast.makeText(getContext(), "Download Failed: " + err.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getContext(), "Download Started ...", Toast.LENGTH_SHORT).show();

        // nextInt(3) returns 0, 1 or 2: a 1 calls showAdOrRate, a 2 asks for a rating.
        int set_priority = new Random().nextInt(3);
        Log.d("r----", "download video--- - " + set_priority);

        if (set_priority == 1) {
            AdHelper.showAdOrRate(getContext());
        } else if (set_priority==2){
            // On a 2, only non-premium users get the rating dialog, while premium users get
            // showAdOrRate as on a 1. A 0 does nothing, so about a third of downloads trigger
            // neither call.
            if (!VideoApplication.isPremium()){
                AdHelper.showRateDialog(getContext());
            } else {
                AdHelper.showAdOrRate(getContext());
            }

        }

    }

    /**
     * Returns true at once below API 23, or when both read and write external storage are granted.
     * Otherwise it requests both with request code 1 and returns false, so the caller stops. The
     * outcome of that request goes to the activity's permission callback, not back to this method.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.e("kk....", "Permission is granted");
                return true;
            } else {

                Log.e("kk.....", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.e("kk...", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public VideosFragment() {
    }

    /**
     * Puts the channel into the arguments bundle, which survives re-creation of the fragment, so
     * getChannel reads it from there.
     */
    public static Fragment newInstance(Category channel, int page) {
        Bundle args = new Bundle();
        args.putSerializable("channel", channel);
        args.putInt("page_position", page);
        VideosFragment fragment = new VideosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentdeos, container, false);

        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBarFragment_videos);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerVideoFragment);
        // Updates the static reference to this fragment each time its view is created.
        instance = VideosFragment.this;

        // nextInt(3) yields 0, 1 or 2, so showAdOrRate is called about one time in three.
        int set_priority = new Random().nextInt(3);
        Log.d("r--browser--", "randome number - " + set_priority);
        if (set_priority == 1) {
            AdHelper.showAdOrRate(getContext());
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("llll.....", "VF.............onViewCreated..............");
        // Use the cached list for this channel if present, otherwise fetch it
        if (SelectionState.getInstance().getVideoMap().containsKey(getChannel().getId())) {

            this.showVideosList();

        } else {

            loadVideosList();

        }

    }

    /**
     * Shows the progress bar, builds a Retrofit client for VideoApplication.apiBaseUrl on every
     * call and queues an asynchronous request for the channel's videos. VideosListCallback
     * receives the answer.
     */
    private void loadVideosList() {

        Log.e("llll.....", ".............getVideosList..............");
        this.progressBar.setVisibility(View.VISIBLE);

        VideoApi api = new Retrofit.Builder()
                .baseUrl(VideoApplication.apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(VideoApi.class);

        // Asks for the listed fields, sorted by "visited", first page only, at most 100 items.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("fields", "channel,country,created_time,duration,id,language,likes_total,thumbnail_480_url,title,views_total");
        hashMap.put("sort","visited");
        hashMap.put("page","1");
        hashMap.put("limit","100");

        Log.e("llll.....", "VF.............getVideosList..............hashMap :: "+hashMap);
        api.getChannelVideos(getChannel().getId(), hashMap).enqueue(new VideosListCallback());
        Log.e("llll.....", "VF.............getVideosList.............................................................................................................");

    }

    /**
     * Expects a cached list for the channel id; both callers reach here only after the map has an
     * entry for it. The list is shuffled in place, so its cached order changes every time it is
     * shown.
     */
    private void showVideosList() {

        Log.e("llll.....", "VF.............setAdapter....");
        progressBar.setVisibility(View.GONE);
        Collections.shuffle(SelectionState.getInstance()
                .getVideoMap().get(getChannel().getId()));
        // The adapter gets the same list object that was just shuffled, so click positions index
        // the list that the click listener reads back from SelectionState.
        this.adapter = new VideoAdapter(getActivity(), SelectionState.getInstance()
                .getVideoMap().get(getChannel().getId()), new VideoItemClickListener(),"llll....VideosFrag");
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(this.adapter);

    }

    /**
     * Deserializes the channel from the arguments on the first call and returns the stored object
     * on later calls.
     */
    private Category getChannel() {

        if (this.channel == null) {
            this.channel = (Category) getArguments().getSerializable("channel");
            Log.e("llll.....", "VF.............DmChannel..............mChannel :: "+channel);
        }

        return this.channel;
    }


    /**
     * Receives the Retrofit answer for the channel's video list and either caches and shows it or
     * reports a failure.
     */
    class VideosListCallback  implements Callback<VideoListResponse> {

        VideosListCallback(){
            Log.e("llll.....", "VF.............Callback<VideosList>.............");

        }

        @Override
        public void onResponse(Call<VideoListResponse> call, final Response<VideoListResponse> vResponse) {
            Log.e("llll.....", ".............onResponse.... :: "+vResponse.body());

            // For an error answer (no body) or a null or empty list nothing is shown and the
            // progress bar stays visible.
            if (vResponse.body() != null && vResponse.body().getList() != null && vResponse.body().getList().size() > 0) {

                // If a list is already cached for this channel id, that list is kept and this
                // response is not stored; the cached list is shown either way.
                if (!SelectionState.getInstance().getVideoMap().containsKey(getChannel().getId())) {
                    Log.e("llll.....", "VF.............getId.... :: "+getChannel().getId());
                    Log.e("llll.....", "VF.............getId.... :: "+getChannel().getName());
                    Log.e("llll.....", "VF.............getVideosList.... :: "+vResponse.body().getList());
                    // The size check keeps the index-1 logging lines from reading past a one-item
                    // list.
                    if (vResponse.body().getList().size() > 1) {
                        Log.e("llll.....", "VF.............getThumbnail_480_url.... :: "+vResponse.body().getList().get(1).getThumbnailUrl());
                        Log.e("llll.....", "VF.............getTitle.... :: "+vResponse.body().getList().get(1).getTitle());
                        Log.e("llll.....", "VF.............getViewsTotal.... :: "+vResponse.body().getList().get(1).getViewsTotal());
                        Log.e("llll.....", "VF.............getId.... :: "+vResponse.body().getList().get(1).getId());
                        Log.e("llll.....", "VF.............getLikesTotal.... :: "+vResponse.body().getList().get(1).getLikesTotal());
                    }


                    // Stored as a LinkedList, the map's value type, which showVideosList and the click
                    // listeners read back.
                    SelectionState.getInstance().getVideoMap().put(getChannel().getId(), new LinkedList<>(vResponse.body().getList()));
                }

                showVideosList();
            }
        }

        @Override
        public void onFailure(Call<VideoListResponse> call, Throwable t) {
            Log.e("llll.....", "VF.............onFailure.... :: "+t);
            // A network failure only shows a toast; the progress bar that loadVideosList made
            // visible stays as it is.
            Toast.makeText(context, "Error! Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps adapter positions to entries of the channel's cached list in SelectionState.
     */
    class VideoItemClickListener implements ItemClickListener {

        VideoItemClickListener() {
        }

        @Override
        public void onItemClick(View view, int position) {

            Log.e("llll.....", "VF.............onItemClick............................................");
            // Only a call with a null view starts the metadata fetch; a non-null view does nothing
            // here.
            if (view == null) {
                if (SelectionState.getInstance().getVideoMap() == null || SelectionState.getInstance()
                        .getVideoMap().get(getChannel().getId()) == null) {
                    Toast.makeText(getContext(), "Please Try again!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The URL is metadataUrl, a slash and the video id; for example, metadataUrl "M"
                // and id "x7" give "M/x7".
                StringBuilder sb=new StringBuilder();
                sb.append(VideoApplication.metadataUrl + "/");
                sb.append(SelectionState.getInstance()
                        .getVideoMap().get(getChannel().getId()).get(position).getId());
                Log.d("vvvvvvvvvvvvvvvvvv", "sb.tostring :::: " +sb.toString());
                fetchVideoMetadata(sb.toString());

            }
        }

        /**
         * Shares, through ACTION_SEND, a web link made of a fixed video page prefix and the item's
         * id, with the item's title as the subject. It shows a toast and stops if the map, the
         * channel or its list is null.
         */
        @Override
        public void onItemLongClick(View view, int position) {
            if (SelectionState.getInstance().getVideoMap() == null
                    || getChannel() == null
                    || SelectionState.getInstance().getVideoMap().get(getChannel().getId()) == null) {
                Toast.makeText(context, "Please try later!", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://www.dailymotion.com/video/" + SelectionState.getInstance().getVideoMap().get(getChannel().getId()).get(position).getId());
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, SelectionState.getInstance().getVideoMap().get(getChannel().getId()).get(position).getTitle());
            startActivity(shareIntent);
        }
    }

}
