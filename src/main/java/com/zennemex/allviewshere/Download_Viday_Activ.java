/*
 * Plays a local video in a VideoView with its own controls for play/pause, previous/next, seeking,
 * mute, orientation, sharing and saving, and shows a native ad area above them. The static
 * listMode picks which static list the activity walks: 0 uses VideoListAdapter.videoItems and
 * shows the share button, 1 uses VideoAdapter.videos and shows the save button, and position
 * indexes that list. Loading goes through loadItem or loadFile, which set the path and call
 * resume. The VideoView then prepares the source, and onPrepared sets the seek range and starts
 * the progress updater. onCompletion moves to the next entry, wrapping at the end, and saving
 * copies the file into the download folder on a background task.
 */
package com.zennemex.allviewshere;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.zennemex.allvideodownloader.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.drasavik.util.AppFolders;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

/**
 * The activity is its own listener for clicks, seek bar moves and all three VideoView callbacks,
 * so each of those paths ends in a method of this class.
 */
public class Download_Viday_Activ extends AppCompatActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Path currently set on the VideoView; shareVideo reads it, so loadItem and loadFile keep it
     * in step with what is playing.
     */
    String videoPath;
    /**
     * Index into the list chosen by listMode; previous, next and completion move it with
     * wrap-around, and it must be valid for that list or the get calls throw.
     */
    int position;
    VideoView videoView;
    ImageView backButton;
    ImageView downloadButton;
    ImageView previousButton;
    ImageView playPauseButton;
    ImageView nextButton;
    ImageView fullSizeButton;
    ImageView smallSizeButton;
    SeekBar seekBar;

    ImageView soundButton;
    ImageView shareButton;

    TextView titleView;
    TextView currentTimeView;
    TextView totalTimeView;
    File currentFile;
    /**
     * Mirrors the play/pause button and is true while the pause icon shows; it starts true because
     * onPrepared starts playback on its own.
     */
    private boolean playing = true;
    /**
     * Records whether this screen last muted the music stream; the sound button flips it and picks
     * the icon from it.
     */
    private boolean soundOn = true;
    com.zennemex.allvideodownloader.model.VideoItem currentItem ;
    /**
     * Static, so it holds whatever value it had when this activity is created; only 0 and 1 change
     * the title, buttons and navigation, and any other value leaves them as laid out.
     */
    public static int listMode;
    /**
     * Length in milliseconds of the prepared video, stored in onPrepared and shown as the total
     * time.
     */
    int duration = 0;
    /**
     * Keeps the seek bar and current time in step with playback. It re-posts itself every 100 ms
     * only while the video is playing and stops once it is not. onPrepared starts it with a 1 s
     * delay, and resume starts it again.
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            if (seekBar != null) {
                // The seek bar max is the duration in milliseconds, so the current position in
                // milliseconds maps straight onto progress.
                seekBar.setProgress(videoView.getCurrentPosition());
                currentTimeView.setText(formatTime(videoView.getCurrentPosition()));
            }
            if (videoView.isPlaying()) {
                seekBar.postDelayed(progressUpdater, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atty_dowad_video_play);

        Intent intent = getIntent();
        videoPath = intent.getStringExtra("videoplay");
        // Falls back to index 0 when the caller passes no position extra.
        position = intent.getIntExtra("pos", 0);
        Log.d("llll....", "...............Item ::: " + videoPath);
        Log.d("llll....", "...............vp_pos ::: " +position);

        // Both look up views, so they must run after setContentView; initScreenSize also sizes the
        // container that loadAds later fills.
        initScreenSize();
        loadAds();

        videoView = (VideoView) findViewById(R.id.videoPlayer);
        backButton = (ImageView) findViewById(R.id.iv_return11);
        titleView = (TextView) findViewById(R.id.tv_title);
        downloadButton = (ImageView) findViewById(R.id.iv_down);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        currentTimeView = (TextView) findViewById(R.id.tv_curr_time);
        totalTimeView = (TextView) findViewById(R.id.tv_total_time);
        seekBar = (SeekBar) findViewById(R.id.sb_seek_bar);
        previousButton = (ImageView) findViewById(R.id.iv_action_pre);
        playPauseButton = (ImageView) findViewById(R.id.iv_start_pause);
        nextButton = (ImageView) findViewById(R.id.iv_action_next);
        fullSizeButton = (ImageView) findViewById(R.id.iv_full_size);
        smallSizeButton = (ImageView) findViewById(R.id.iv_small_size);
        soundButton = (ImageView) findViewById(R.id.iv_sound);

        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
       soundButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        fullSizeButton.setOnClickListener(this);
        smallSizeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);


        // Preparation is asynchronous, so nothing plays here; playback starts in onPrepared.
        videoView.setVideoPath(videoPath);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        // Each title lookup is wrapped so an index outside the list leaves the title as laid out
        // instead of ending the activity, and the button visibility below still runs.
        if (listMode == 0) {
            // show title
            try {
                titleView.setText(com.zennemex.adapter.VideoListAdapter.videoItems.get(position).getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            shareButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
        } else if (listMode == 1) { // show title
            try {
                titleView.setText(com.zennemex.allvideodownloader.adapter2.VideoAdapter.videos.get(position).getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the clicked view's id; ids without a case do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_return11:
                onBackPressed();
                break;
            case R.id.iv_down:
                // Reads VideoAdapter.videos, which fits the save button being visible only in list
                // mode 1. A one-element array lets the anonymous listener replace the file, since
                // a captured local must stay effectively final.
                final File[] files = {com.zennemex.allvideodownloader.adapter2.VideoAdapter.videos.get(position)};
                // Nothing is copied until the user confirms; the negative button only closes the
                // dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.
                        setTitle("Save Video").
                        setMessage("Save this Video File ?")
                        .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The file is rebuilt from its own path, so files[0] names the
                                // same file as before.
                                String path = files[0].toString();
                                String fileName = files[0].getName();
                                files[0] = new File(path);
                                // The target is the same file name inside the download folder on
                                // external storage; a name already there is reported and left
                                // untouched.
                                File destFile = new File(Environment.getExternalStorageDirectory() + File.separator + AppFolders.DOWNLOAD_FOLDER + File.separator + fileName);

                                if (destFile.exists()) {
                                    Toast.makeText(Download_Viday_Activ.this, "File Alrady Exits.", Toast.LENGTH_SHORT).show();
                                }else {
                                    // A video may be large, so it is copied off the main thread.
                                    new AsyncTask<Void, Void, Boolean>() {
                                        @Override
                                        protected Boolean doInBackground(Void... params) {
                                            try {
                                                // copyFile runs on the task's worker thread, and its
                                                // media-scan broadcast is sent from there too.
                                                copyFile(files[0], destFile, Download_Viday_Activ.this);
                                                Log.e("kkkkkk.......", ".....video..save.....");
                                                return true;
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                // No partial copy is left to block a later save.
                                                destFile.delete();
                                                return false;
                                            }
                                        }

                                        @Override
                                        protected void onPostExecute(Boolean saved) {
                                            // onPostExecute runs on the main thread, where the
                                            // toast can be shown.
                                            Toast.makeText(Download_Viday_Activ.this, saved ? "Video Saved Successfully" : "Video can't be saved.", Toast.LENGTH_SHORT).show();
                                        }
                                    }.execute();
                                }
                                // The dialog closes at once; the copy's outcome arrives later as a
                                // toast.
                                dialogInterface.cancel();
                            }
                        }).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }).show();
                break;
            case R.id.iv_share:
                shareVideo();
                break;
            case R.id.iv_action_pre:
                // temp keeps the index before the move; index 0 wraps to the last entry, so with 5
                // videos position 0 becomes 4, and any other index steps back by one.
                int temp = position;
                if (listMode == 0) {
                    Log.d("llll....", ".........showdownloadList......v_frgmet ::: " + com.zennemex.adapter.VideoListAdapter.videoItems.get(position).getPath());

                    if (temp == 0) { // check first item
                        position = com.zennemex.adapter.VideoListAdapter.videoItems.size() - 1;
                        loadItem(com.zennemex.adapter.VideoListAdapter.videoItems.get(position), position);
                    } else {
                        position = temp - 1;
                        loadItem(com.zennemex.adapter.VideoListAdapter.videoItems.get(position), position);
                    }
                } else if (listMode == 1) {
                    Log.d("llll....", "..........filesList.....v_frgmet ::: " + com.zennemex.allvideodownloader.adapter2.VideoAdapter.videos.get(position));

                    if (temp == 0) { // check first item
                        position = com.zennemex.allvideodownloader.adapter2.VideoAdapter.videos.size() - 1;
                        loadFile(com.zennemex.allvideodownloader.adapter2.VideoAdapter.videos.get(position), position);
                    } else {
                        position = temp - 1;
                        loadFile(com.zennemex.allvideodownloader.adapter2.VideoAdapter.videos.get(position), position);
                    }
                }

                break;
            case R.id.iv_action_next:
                if (listMode == 0) {
                    Log.d("llll....", ".........showdownloadList......v_frgmet ::: " + com.zennemex.adapter.VideoListAdapter.videoItems.get(position).getPath());

                    // Next wraps the other way: with 5 videos position 4 becomes 0, and any other
                    // index goes up by one.
                    if (position == com.zennemex.adapter.VideoListAdapter.videoItems.size() - 1) {
                        position = 0;
                        loadItem(com.zennemex.adapter.VideoListAdapter.videoItems.get(position), position);
                    } else {
                        position++;
                        loadItem(com.zennemex.adapter.VideoListAdapter.videoItems.get(position), position);
                    }
                } else if (listMode == 1) {
                    Log.d("llll....", "..........filesList.....v_frgmet ::: " + com.zennemex.allvideodownloader.adapter2.VideoAdapter.videos.get(position));
                    if (position == com.zennemex.allvideodownloader.adapter2.VideoAdapter.videos.size() - 1) {
                        position = 0;
                        loadFile(com.zennemex.allvideodownloader.adapter2.VideoAdapter.videos.get(position), position);
                    } else {
                        position++;
                        loadFile(com.zennemex.allvideodownloader.adapter2.VideoAdapter.videos.get(position), position);
                    }
                }
                break;
            case R.id.iv_start_pause:
                // The icon and the player call are handled by pause and resume; this flag only
                // records which of the two ran.
                if (playing) {
                    pause();
                    playing = false;
                } else {
                    resume();
                    playing = true;
                }
                break;
            case R.id.iv_sound:
                // Muting goes through AudioManager on the music stream rather than through this
                // player, and the icon is switched to show the new state.
                if (soundOn) {
                    soundOn = false;
                    mute();
                    soundButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.volume_icon_off));
                } else {
                    soundOn = true;
                    unmute();
                    soundButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.volume_icon));
                }
                break;
            case R.id.iv_full_size:
                // Only the requested orientation changes; the two size buttons swap so exactly one
                // of them is visible.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullSizeButton.setVisibility(View.GONE);
                smallSizeButton.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_small_size:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                smallSizeButton.setVisibility(View.GONE);
                fullSizeButton.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Starts the VideoView without changing the icon or the progress updater; onPrepared calls it
     * once the source is ready.
     */
    public void play() {
        videoView.start();
    }
    /**
     * Creates missing parent folders and an empty target, then copies sourceFile.length() bytes in
     * one transferFrom starting at offset 0. Any failure reaches the caller as IOException, with
     * both files closed.
     */
    public void copyFile(File sourceFile, File desFile, Activity activity) throws IOException {


        Log.e("kkkkkk.......", ".....video_copyFile.....file :" + sourceFile + "\n....file2 : " + desFile);
        // Parent folders are created first so the output stream can open the target file.
        if (!desFile.getParentFile().exists())
            desFile.getParentFile().mkdirs();

        if (!desFile.exists()) {
            desFile.createNewFile();
        }
        FileChannel source = new FileInputStream(sourceFile).getChannel();
        try {
            FileChannel destination = new FileOutputStream(desFile).getChannel();
            try {
                destination.transferFrom(source, 0, sourceFile.length());

                // let the media scanner pick up the copied file
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(desFile);
                mediaScanIntent.setData(contentUri);
                // The scan broadcast is sent only after the transfer returned without an exception
                // and before either channel is closed.
                activity.sendBroadcast(mediaScanIntent);
            } finally {
                // The nested finally blocks close the target and then the source, even when the
                // transfer or the broadcast throws.
                destination.close();
            }

        } finally {
            source.close();
        }

    }





    /**
     * Switches the VideoView to the item's path and title, then resume starts it and the updater;
     * onPrepared follows once the new source is ready and resets the seek range and total time.
     */
    public void loadItem(com.zennemex.allvideodownloader.model.VideoItem item, int position) {
        this.currentItem = item;
        this.videoPath = currentItem.getPath();
        videoView.setVideoPath(videoPath);
        titleView.setText(currentItem.getTitle());
        resume();
        playing = true;
    }

    /**
     * Same steps as loadItem for a plain File from list mode 1, with the file name as the title.
     */
    public void loadFile(File file, int position) { // Load a file from the files list
        this.currentFile = file;
        this.videoPath = currentFile.getPath();
        videoView.setVideoPath(videoPath);
        titleView.setText(currentFile.getName());
        resume();
        playing = true;
    }

    /**
     * Only the icon and the player change here; the progress updater stops on its next run because
     * isPlaying is then false.
     */
    public void pause() {
        playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vp_play_but));
        videoView.pause();
    }

    public void resume() {
        playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vp_pause_but));
        videoView.start();
        // The updater stopped while paused; it goes on again from here.
        seekBar.removeCallbacks(progressUpdater);
        seekBar.postDelayed(progressUpdater, 100);
    }

    public void mute() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    public void unmute() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    /**
     * Auto-advance follows the same wrap rule as the next button, so the last entry is followed by
     * entry 0 and playback loops over the whole list.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listMode == 0) {
            if (position == com.zennemex.adapter.VideoListAdapter.videoItems.size() - 1) { // check last item
                position = 0;
                loadItem(com.zennemex.adapter.VideoListAdapter.videoItems.get(position), position);
            } else {
                position++;
                loadItem(com.zennemex.adapter.VideoListAdapter.videoItems.get(position), position);
            }
        } else if (listMode == 1) {
            if (position == com.zennemex.allvideodownloader.adapter2.VideoAdapter.videos.size() - 1) { // check last item
                position = 0;
                loadFile(com.zennemex.allvideodownloader.adapter2.VideoAdapter.videos.get(position), position);
            } else {
                position++;
                loadFile(com.zennemex.allvideodownloader.adapter2.VideoAdapter.videos.get(position), position);
            }
        }
    }

    /**
     * Returning false does not mark the error as handled, so VideoView's own error handling runs.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        return false;
    }

    /**
     * Runs for every new source, so the seek range, duration and total-time text are reset for
     * each video.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        duration = mp.getDuration();
        mp.setVolume(60, 60);
        seekBar.setMax(mp.getDuration());
        seekBar.postDelayed(progressUpdater, 1000);
        totalTimeView.setText(formatTime(duration));
        play();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Only user drags seek the player; the updater's own setProgress calls arrive with
        // fromUser false, so they never feed back into seekTo.
        if (fromUser) {
            videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Builds mm:ss from milliseconds, e.g. 125,000 ms gives 2 minutes and 5 seconds, shown as
     * 02:05. Whole hours are taken off first, so 3,725,000 ms also shows 02:05.
     */
    private String formatTime(long millis) {
        StringBuffer buf = new StringBuffer();
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        return buf.append(String.format("%02d", minutes))
                .append(":").append(String.format("%02d", seconds)).toString();

    }


    public void shareVideo() {
        File shareFile = new File(videoPath);
        Uri videoUri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            videoUri = FileProvider.getUriForFile(this, "com.zennemex.allvideodownloader.provider", shareFile);
        } else {
            videoUri = Uri.parse("file://" + videoPath);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }




    //Ads

    private int screenWidth = 0;
    /**
     * Screen height in pixels, set by initScreenSize; both ad heights are scaled from it.
     */
    private int screenHeight = 0;

    /**
     * Ad area height per 1280 pixels of screen height.
     */
    final int hybridAdRatio = 400;
    FrameLayout adContainer;

    private void initScreenSize() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        adContainer = (FrameLayout) findViewById(R.id.hybridads);
        FrameLayout.LayoutParams adHolderParams = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
        // Multiplying before dividing keeps integer precision: a 1920 px tall screen gives 1920 *
        // 400 / 1280 = 600 px.
        adHolderParams.height = screenHeight * hybridAdRatio / 1280;
    }

    /**
     * Requests one unified native ad whose video starts muted. When it loads, the placeholder is
     * shown and filled with an inflated ad view; failures are only logged.
     */
    private void loadAds() {

        Log.d(">>>>>------", "load admob ads!");
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_admob_app_id));
        {
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                    Log.d(">>>>>------", "load admob ads--in listener-- ad loaded!");


                    // The ad area background is cleared only once an ad has arrived.
                    findViewById(R.id.hybridads).setBackgroundColor(Color.TRANSPARENT);

                    FrameLayout frameLayout =
                            (FrameLayout) findViewById(R.id.fl_adplaceholder);
                    frameLayout.setVisibility(View.VISIBLE);
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.ad_admob_unified_splash, null);
                    populateAdView(unifiedNativeAd, adView);
                    // Removing first keeps at most one ad view in the placeholder.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            });
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d(">>>>>----", "ADMOB -unified- native ads failed to load = " + errorCode);
                }
            });

            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();
            // These options apply to every native ad this builder loads.
            builder.withNativeAdOptions(adOptions);

        }

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(">>>>>----", "ADMOB - native ads failed to load = " + errorCode);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Binds the ad's assets into the inflated view: the media view or the image view depending on
     * whether the ad has video, then the headline, the call to action and the optional icon and
     * advertiser, and registers the ad last.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {

                super.onVideoEnd();
            }
        });

        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.ad_image);

        // Half the container ratio: a 1920 px tall screen gives 1920 * 200 / 1280 = 300 px,
        // applied to both the media view and the image view.
        int adHeight = screenHeight * 200 / 1280;
        Log.d(">>>>>media view size  = " + adHeight, "   >>>>size ");

        LinearLayout.LayoutParams mediaViewLinearLayoutParams = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
        mediaViewLinearLayoutParams.height = adHeight;

        LinearLayout.LayoutParams imageViewLinearLayoutParams = (LinearLayout.LayoutParams) mainImageView.getLayoutParams();
        imageViewLinearLayoutParams.height = adHeight;


        // Only one of the media view and the image view stays visible; the other is hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            vc.getAspectRatio();
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            // Only the first image is shown; with an empty list the image view keeps its inflated
            // content.
            List<NativeAd.Image> images = nativeAd.getImages();
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

// Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

// Icon and advertiser may be missing, so check before showing them.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

// This method tells the Google Mobile Ads SDK that you have finished populating your
// native ad view with this native ad.
        adView.setNativeAd(nativeAd);


    }




}
