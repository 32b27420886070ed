/*
 * Shows one video full screen in the player SDK's web view, with orientation tied to a fullscreen
 * flag. onCreate reads the Video from the intent, flips the flag on, loads the video's id and
 * starts playback. Each player event of type l flips the flag again, and applyOrientation then
 * sets the player's fullscreen button and the requested orientation to match.
 * onConfigurationChanged adds or clears the window's fullscreen flag as the orientation changes.
 */
package com.zennemex.allviewshere;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.dailymotion.android.player.sdk.a.l;
import com.dailymotion.android.player.sdk.a.w;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.model.Video;

import java.util.HashMap;
import java.util.Map;

public class FullScredeoActivi extends AppCompatActivity {

    PlayerWebView playerView;
    /**
     * Starts false, so the toggle in onCreate sets it to true and asks for landscape.
     */
    boolean fullscreen;
    private Video videoItem;

    public void toggleFullscreen() {
        fullscreen = !fullscreen;
        applyOrientation();
    }

    /**
     * Fullscreen requests sensor landscape and otherwise sensor portrait, so the device may use
     * either side of the chosen orientation.
     */
    private void applyOrientation() {
        // configure the player w/ the right controls for the corresponding orientation
        playerView.setFullscreenButton(fullscreen);
        if (fullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                // Ignore orientation change
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiy_full_screen_video);
        playerView = (PlayerWebView) findViewById(R.id.playerViewFullScreenActivity);
            // Empty, so the video loads with the player's default parameters.
            Map<String, Object> parameters = new HashMap<String, Object>();
        playerView.setFullscreenButton(true);
        toggleFullscreen();
        playerView.load(getVideoItem().getId(), parameters);
        playerView.play();
        playerView.setPlayerEventListener(new FullscreenEventListener());


    }

    /**
     * Reads the serialized Video extra once and caches it; with no extra it returns null, and
     * onCreate then fails on getId.
     */
    public Video getVideoItem() {
        if (videoItem == null) {
            videoItem = (Video) getIntent().getSerializableExtra("video");
        }
        return videoItem;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    class FullscreenEventListener implements PlayerWebView.PlayerEventListener {
        @Override
        public void onEvent(w event) {
            // Only events of type l flip fullscreen; every other event is ignored.
            if (event instanceof l) {

                toggleFullscreen();
            }
        }
    }
}
