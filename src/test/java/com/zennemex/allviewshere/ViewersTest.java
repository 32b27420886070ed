/*
 * Each test starts the app with storage granted, writes files into the app folder with
 * MyDownloadsTest.put, taps them in My downloads, and drives the viewer that opens. The fields
 * hold the current home, the folder, the player and the ShadowVideoView of its VideoView. play
 * replaces the player and video fields, so click, shown and icon always act on the latest player.
 */
package com.zennemex.allviewshere;

import static com.zennemex.allvideodownloader.bookmarks.MyDownloadsTest.open;
import static com.zennemex.allvideodownloader.bookmarks.MyDownloadsTest.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.zennemex.allvideodownloader.AppRun;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.bookmarks.MyDownloadsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The video player (Download_Viday_Activ) and the picture viewer (Picture_Acti) opened from My downloads. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {
    Home_Ac home;
    File dir;
    Download_Viday_Activ player;
    /**
     * The shadow records the path given to the VideoView and its start or pause state, which real
     * playback cannot show here.
     */
    ShadowVideoView video;

    @Before
    public void startApp() throws Exception {
        home = MyDownloadsTest.startGranted();
        // The app folder on external storage, whose name is MyDownloadsTest.APP.
        dir = new File(Environment.getExternalStorageDirectory(), MyDownloadsTest.APP);
    }

    /** Taps the row in My downloads and starts the player with the intent sent. */
    private void play(int row) {
        // Tab 0 of My downloads lists the videos; open then builds the player from the intent
        // Home_Ac started.
        MyDownloadsTest.folderTab(home, 0).getChildAt(row).performClick();
        player = open(home, Download_Viday_Activ.class);
        video = Shadow.extract(player.findViewById(R.id.videoPlayer));
    }

    private void click(int id) {
        player.findViewById(id).performClick();
    }

    private String shown(int id) {
        return MyDownloadsTest.text(player.getWindow().getDecorView(), id);
    }

    /**
     * Gives the resource id the ImageView's drawable was loaded from, so button states compare by
     * resource.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapInMyDownloadsPlaysTheFileWithTitleTimesPauseAndSeek() throws Exception {
        File clip = put(dir, "clip.mp4", 10, 0);
        play(0);
        // The player is given the tapped file's path and shows its name as the title.
        assertEquals(clip.getPath(), video.getVideoPath());
        assertEquals("clip.mp4", shown(R.id.tv_title));
        // The VideoView reports the file prepared, as the platform does.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(clip.getPath());
        mp.prepare();
        video.getOnPreparedListener().onPrepared(mp);
        assertEquals("01:05", shown(R.id.tv_total_time));
        // Once prepared, the video starts playing.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The play/pause button toggles the state and swaps its own icon: vp_play_but while
        // paused, vp_pause_but while playing.
        click(R.id.iv_start_pause);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(R.drawable.vp_play_but, icon(R.id.iv_start_pause));
        // Paused past the first update; playing again brings the updates back (checked below).
        AppRun.idleFor(1000);
        click(R.id.iv_start_pause);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(R.drawable.vp_pause_but, icon(R.id.iv_start_pause));

        SeekBar seek = player.findViewById(R.id.sb_seek_bar);
        // Touches stay at mid height. The drag ends at half the bar's width, about 32500 of 65000
        // ms, and the range 20000 to 45000 leaves room for the bar's padding.
        float y = seek.getHeight() / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, seek.getWidth() / 3f, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, seek.getWidth() / 2f, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, seek.getWidth() / 2f, y, 0));
        int at = ((VideoView) player.findViewById(R.id.videoPlayer)).getCurrentPosition();
        assertTrue(at > 20000 && at < 45000);
        AppRun.idleFor(1000);
        // Trace: a position of 32500 ms gives 0 minutes and 32 seconds, so the label must read
        // 00:32 after a second of updates.
        assertEquals(String.format("%02d:%02d", at / 60000, at / 1000 % 60), shown(R.id.tv_curr_time));
    }

    @Test
    public void previousAndNextWrapAtBothEndsAndTheEndPlaysTheNext() throws Exception {
        File a = put(dir, "a.mp4", 1, 0);
        File b = put(dir, "b.mp4", 1, 60);
        File c = put(dir, "c.mp4", 1, 120);
        play(0);
        click(R.id.iv_action_pre);
        assertPlaying(c);
        click(R.id.iv_action_next);
        assertPlaying(a);
        click(R.id.iv_action_next);
        assertPlaying(b);
        click(R.id.iv_action_pre);
        assertPlaying(a);
        video.getOnCompletionListener().onCompletion(null);
        assertPlaying(b);
        video.getOnCompletionListener().onCompletion(null);
        video.getOnCompletionListener().onCompletion(null);
        assertPlaying(a);
    }

    /**
     * A playing file must show its path, its name as the title, and the START state.
     */
    private void assertPlaying(File f) {
        assertEquals(f.getPath(), video.getVideoPath());
        assertEquals(f.getName(), shown(R.id.tv_title));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void soundMutesAndUnmutesSizeButtonsSwapOrientationShareSendsTheFile() throws Exception {
        put(dir, "clip.mp4", 1, 0);
        play(0);
        // Muting acts on the shared AudioManager's music stream.
        AudioManager audio = player.getSystemService(AudioManager.class);
        click(R.id.iv_sound);
        // Mute switches the icon to volume_icon_off, and unmute switches it back to volume_icon.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volume_icon_off, icon(R.id.iv_sound));
        click(R.id.iv_sound);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volume_icon, icon(R.id.iv_sound));

        View full = player.findViewById(R.id.iv_full_size);
        View small = player.findViewById(R.id.iv_small_size);
        full.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // The values are View constants, GONE is 8 and VISIBLE is 0. Full size requests landscape,
        // hides itself and shows the small-size button; small size reverses both.
        assertEquals("8 0", full.getVisibility() + " " + small.getVisibility());
        small.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals("0 8", full.getVisibility() + " " + small.getVisibility());

        // The player hides its download button for files already on the device.
        assertEquals(View.GONE, player.findViewById(R.id.iv_down).getVisibility());
        click(R.id.iv_share);
        // Share starts a chooser, so the ACTION_SEND intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The file goes out as a content URI under the app's provider authority, with the folder's
        // spaces encoded as %20.
        assertEquals("content://com.zennemex.allvideodownloader.provider/external/All%20Video%20Downloader/clip.mp4",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void tapInPicturesPagesFromThatPictureWithNumberTotalAndName() throws Exception {
        put(new File(dir, "Wp Image"), "a.jpg", 1, 0);
        put(new File(dir, "Wp Image"), "b.jpg", 1, 60);
        put(new File(dir, "Wp Image"), "c.png", 1, 120);
        // Tab 1 lists the pictures; tapping the thumbnail of row 1 opens b.jpg.
        MyDownloadsTest.folderTab(home, 1).getChildAt(1).findViewById(R.id.thumbnail).performClick();
        Picture_Acti viewer = open(home, Picture_Acti.class);
        // The viewer starts on the tapped picture and shows a 1-based number, the total and the
        // name: 2 of 3, b.jpg.
        assertEquals("2 3 b.jpg", shown(viewer));
        assertEquals(View.GONE, viewer.findViewById(R.id.iv_down).getVisibility());
        ViewPager pager = viewer.findViewById(R.id.pager);
        // Paging to the last picture and then the first updates the number and the name each time.
        pager.setCurrentItem(2);
        AppRun.idle();
        assertEquals("3 3 c.png", shown(viewer));
        pager.setCurrentItem(0);
        AppRun.idle();
        assertEquals("1 3 a.jpg", shown(viewer));
        viewer.findViewById(R.id.iv_back).performClick();
        assertTrue(viewer.isFinishing());
    }

    /** Page number, total and file name as the viewer shows them. */
    static String shown(Picture_Acti viewer) {
        // Joins the three labels with single spaces, so each check is one string compare.
        View v = viewer.getWindow().getDecorView();
        return MyDownloadsTest.text(v, R.id.current) + " " + MyDownloadsTest.text(v, R.id.total) + " " + MyDownloadsTest.text(v, R.id.tv_title);
    }
}
