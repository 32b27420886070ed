package com.zennemex.allviewshere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zennemex.allvideodownloader.AppRun;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.bookmarks.MyDownloadsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The video player (Download_Viday_Activ) opened from My downloads. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    Home_Ac home;
    File dir;
    Download_Viday_Activ player;
    ShadowVideoView video;

    @Before
    public void startApp() throws Exception {
        home = MyDownloadsTest.startGranted();
        dir = new File(Environment.getExternalStorageDirectory(), MyDownloadsTest.APP);
    }

    /** Taps the row in My downloads and starts the player from the intent sent. */
    private void play(int row) {
        MyDownloadsTest.folderTab(home, 0).getChildAt(row).performClick();
        player = Robolectric.buildActivity(Download_Viday_Activ.class, shadowOf(home).getNextStartedActivity()).setup().get();
        video = Shadow.extract((VideoView) player.findViewById(R.id.videoPlayer));
    }

    /** The VideoView reports its file prepared, as the platform does. */
    public static void prepared(ShadowVideoView video, int millis) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getVideoPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(video.getVideoPath());
        mp.prepare();
        video.getOnPreparedListener().onPrepared(mp);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void tapInMyDownloadsPlaysTheFileWithTitleAndTimes() throws Exception {
        File clip = MyDownloadsTest.put(dir, "clip.mp4", 10, 0);
        play(0);
        assertEquals(clip.getPath(), video.getVideoPath());
        assertEquals("clip.mp4", text(R.id.tv_title));
        prepared(video, 65000);
        assertEquals("01:05", text(R.id.tv_total_time));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        View playPause = player.findViewById(R.id.iv_start_pause);
        playPause.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(R.drawable.vp_play_but, shadowOf(((ImageView) playPause).getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(R.drawable.vp_pause_but, shadowOf(((ImageView) playPause).getDrawable()).getCreatedFromResId());
        SeekBar seek = player.findViewById(R.id.sb_seek_bar);
        assertEquals(65000, seek.getMax());
        drag(seek);
        int at = ((VideoView) player.findViewById(R.id.videoPlayer)).getCurrentPosition();
        assertTrue(at > 20000 && at < 45000);
        AppRun.idleFor(1000);
        assertEquals(String.format("%02d:%02d", at / 60000, at / 1000 % 60), text(R.id.tv_curr_time));
    }

    private static void drag(SeekBar seek) {
        long t = SystemClock.uptimeMillis();
        float y = seek.getHeight() / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seek.getWidth() / 3f, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, seek.getWidth() / 2f, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, seek.getWidth() / 2f, y, 0));
    }

    @Test
    public void previousAndNextWrapAtBothEndsAndTheEndPlaysTheNext() throws Exception {
        File a = MyDownloadsTest.put(dir, "a.mp4", 1, 0);
        File b = MyDownloadsTest.put(dir, "b.mp4", 1, 60);
        File c = MyDownloadsTest.put(dir, "c.mp4", 1, 120);
        play(0);
        player.findViewById(R.id.iv_action_pre).performClick();
        assertPlaying(c);
        player.findViewById(R.id.iv_action_next).performClick();
        assertPlaying(a);
        player.findViewById(R.id.iv_action_next).performClick();
        assertPlaying(b);
        player.findViewById(R.id.iv_action_pre).performClick();
        assertPlaying(a);
        video.getOnCompletionListener().onCompletion(null);
        assertPlaying(b);
        video.getOnCompletionListener().onCompletion(null);
        video.getOnCompletionListener().onCompletion(null);
        assertPlaying(a);
    }

    private void assertPlaying(File f) {
        assertEquals(f.getPath(), video.getVideoPath());
        assertEquals(f.getName(), text(R.id.tv_title));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void soundMutesAndUnmutesSizeButtonsSwapOrientationShareSendsTheFile() throws Exception {
        File clip = MyDownloadsTest.put(dir, "clip.mp4", 1, 0);
        play(0);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        ImageView sound = player.findViewById(R.id.iv_sound);
        sound.performClick();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volume_icon_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertEquals(false, audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volume_icon, shadowOf(sound.getDrawable()).getCreatedFromResId());

        View full = player.findViewById(R.id.iv_full_size);
        View small = player.findViewById(R.id.iv_small_size);
        full.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(View.GONE, full.getVisibility());
        assertEquals(View.VISIBLE, small.getVisibility());
        small.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals(View.GONE, small.getVisibility());

        assertEquals(View.GONE, player.findViewById(R.id.iv_down).getVisibility());
        player.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/clip.mp4"));
    }
}
