/*
 * Robolectric tests drive the status-saver screen the way a user reaches it: each run seeds the
 * statuses folder with a 100-byte video, a 50-byte gif and a 30-byte picture. It then starts the
 * home activity, clicks its shortcut view and runs queued work until the saver has loaded its two
 * tab fragments. The helpers find a grid cell by tab fragment and child index, tap a save button
 * and confirm it, or hide the source file during a save so the failure path runs. The tests check
 * the grids and the worker-thread copy, that existing copies are never overwritten and that a
 * failed save leaves nothing behind, and what the player and picture viewer show when opened from
 * the saver or from My Downloads. Teardown removes the seeded files, and the folders only when
 * this run created them.
 */
package com.zennemex.allviewshere;

import static com.zennemex.allvideodownloader.bookmarks.MyDownloadsTest.answer;
import static com.zennemex.allvideodownloader.bookmarks.MyDownloadsTest.folderTab;
import static com.zennemex.allvideodownloader.bookmarks.MyDownloadsTest.open;
import static com.zennemex.allvideodownloader.bookmarks.MyDownloadsTest.put;
import static com.zennemex.allvideodownloader.bookmarks.MyDownloadsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennemex.allvideodownloader.AppRun;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.adapter2.VideoAdapter;
import com.zennemex.allvideodownloader.bookmarks.MyDownloadsTest;
import com.zennemex.allvideodownloader.fragment.PictureFragment;
import com.zennemex.allvideodownloader.fragment.VideoFragment;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The WhatsApp status saver, opened from the browser home's WhatsApp shortcut. */
@RunWith(RobolectricTestRunner.class)
public class WhatsappAcTest {
    /** The statuses folder the code names; made on this machine for the test and removed after. */
    static final File STATUSES = new File("/storage/emulated/0/WhatsApp/Media/.Statuses");
    /** The top folder of STATUSES' path that the test made, if any. */
    File made;
    /**
     * Seeded status files, plus the folders saved copies land in: videos go straight under app,
     * pictures under its Wp Image subfolder, as the length checks below show.
     */
    File status, gif, pic, app, pics;
    Home_Ac home;
    WhatsappAc saver;

    @Before
    public void statusesAndStart() throws Exception {
        // This must run before put creates the folders, or every path would already exist and made
        // would stay null, leaving the created folders behind after the test.
        made = STATUSES.exists() ? null : STATUSES;
        // Walks up to the highest missing ancestor; e.g. if only /storage/emulated/0 exists, made
        // ends as .../0/WhatsApp, so one deleteDirectory removes the whole chain.
        while (made != null && !made.getParentFile().exists()) {
            made = made.getParentFile();
        }
        // The third argument is the file length in bytes, which later tests compare copy sizes
        // against (100 for the video, 30 for the picture).
        status = put(STATUSES, "s1.mp4", 100, 0);
        gif = put(STATUSES, "s2.gif", 50, 0);
        pic = put(STATUSES, "p1.jpg", 30, 0);
        app = new File(Environment.getExternalStorageDirectory(), MyDownloadsTest.APP);
        pics = new File(app, "Wp Image");
        home = MyDownloadsTest.startGranted();
        // Clicking the shortcut starts the saver; open then fetches that started activity from
        // home.
        home.findViewById(R.id.RvWp).performClick();
        saver = open(home, WhatsappAc.class);
        // Runs pending main-thread work so the tab fragments and their grids are laid out before
        // any test calls cell.
        AppRun.idle();
    }

    @After
    public void removeStatuses() throws Exception {
        status.delete();
        gif.delete();
        pic.delete();
        // Only a chain this setup created is deleted; a statuses folder that existed before the
        // test is kept, and saved copies under app are not removed here.
        if (made != null) {
            FileUtils.deleteDirectory(made);
        }
    }

    /**
     * Returns view id inside the i-th laid-out child of the grid in the first attached fragment of
     * the given class; i counts children on screen, which matches list positions only while every
     * item fits.
     */
    private View cell(Class<? extends Fragment> tab, int i, int id) {
        for (Fragment f : saver.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return ((RecyclerView) f.getView().findViewById(R.id.pictures_recyclerView)).getChildAt(i).findViewById(id);
            }
        }
        // Fails the test with the class name when that tab's fragment is not attached, rather than
        // returning null.
        throw new AssertionError(tab);
    }

    /** Taps the save button, confirms and waits for the answer: a video is saved off the main thread. */
    private void save(View button) throws Exception {
        // Cleared first so the wait below ends on this save's toast, not on one left from an
        // earlier action.
        ShadowToast.reset();
        button.performClick();
        answer(Dialog.BUTTON_POSITIVE);
        AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Moves the file away while save runs, as when a status is gone meanwhile; then back. */
    private static void saveWhileGone(File source, File copy, View button, String failure) throws Exception {
        // The source is renamed, not deleted, so it can be restored afterwards with the same
        // content and length for the next save.
        File away = new File(source.getPath() + ".away");
        source.renameTo(away);
        button.performClick();
        answer(Dialog.BUTTON_POSITIVE);
        // Waits for this exact text because the failure is reported from the worker; returning
        // early on another toast would let the copy check run too soon.
        AppRun.idleUntil(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failure, ShadowToast.getTextOfLatestToast());
        assertFalse(copy.exists());
        // Restoring the file lets the caller's next save succeed; a save that fails here but left
        // a partial copy would make that next save report an existing file.
        away.renameTo(source);
    }

    @Test
    public void shortcutShowsTwoTabsAndSavedCopiesShowInMyDownloads() throws Exception {
        TabLayout tabs = saver.findViewById(R.id.tabsWhatsapp);
        assertEquals("Videos", tabs.getTabAt(0).getText());
        assertEquals("Pictures", tabs.getTabAt(1).getText());
        // The thumbnail's parent is the cell and the cell's parent is the grid, so this assumes
        // the thumbnail sits directly in the cell's root.
        RecyclerView videos = (RecyclerView) cell(VideoFragment.class, 0, R.id.thumbnail).getParent().getParent();
        assertEquals(2, ((GridLayoutManager) videos.getLayoutManager()).getSpanCount());
        // Two cells, the mp4 and the gif, so gif statuses are listed under Videos, not Pictures.
        assertEquals(2, videos.getChildCount());
        // The copy is a worker's job: none has run it when Save returns.
        List<Runnable> worker = new ArrayList<>();
        // Captures the AsyncTask's runnable instead of running it, so the test can show no copy
        // exists before the worker runs.
        ShadowPausedAsyncTask.overrideExecutor(worker::add);
        // Cell order follows the static VideoAdapter.videos list, whose order the test does not
        // fix, so the cell is found by the file's index there.
        cell(VideoFragment.class, VideoAdapter.videos.indexOf(status), R.id.save).performClick();
        answer(Dialog.BUTTON_POSITIVE);
        // Cleared right after the confirm so that only this one save's task is captured.
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertFalse(new File(app, "s1.mp4").exists());
        // Running the captured task does the copy; its toast is posted back to the main thread,
        // hence the wait that follows.
        worker.forEach(Runnable::run);
        AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Video Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(100, new File(app, "s1.mp4").length());

        tabs.getTabAt(1).select();
        AppRun.idle();
        RecyclerView pictures = (RecyclerView) cell(PictureFragment.class, 0, R.id.thumbnail).getParent().getParent();
        // The picture grid uses three columns against the video grid's two, and holds only the
        // jpg.
        assertEquals(3, ((GridLayoutManager) pictures.getLayoutManager()).getSpanCount());
        assertEquals(1, pictures.getChildCount());
        save(cell(PictureFragment.class, 0, R.id.save));
        assertEquals("Picture Saved Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(30, new File(pics, "p1.jpg").length());

        // The home screen's My Downloads tabs now list the copies: the saved video in tab 0 and
        // one picture in tab 1.
        assertEquals("s1.mp4", text(folderTab(home, 0).getChildAt(0), R.id.tvStatusTitleItemList));
        assertEquals(1, folderTab(home, 1).getChildCount());
    }

    @Test
    public void gridSavesNeverOverwriteAnExistingCopy() throws Exception {
        // Three-byte copies are planted first; the final 3 3 check proves neither save replaced
        // them, and the toast text is matched exactly as the app shows it.
        File copy = put(app, "s1.mp4", 3, 0);
        File picCopy = put(pics, "p1.jpg", 3, 0);
        save(cell(VideoFragment.class, VideoAdapter.videos.indexOf(status), R.id.save));
        assertEquals("File Alrady Exits.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        save(cell(PictureFragment.class, 0, R.id.save));
        assertEquals("File Alrady Exits.", ShadowToast.getTextOfLatestToast());
        assertEquals("3 3", copy.length() + " " + picCopy.length());
    }

    @Test
    public void gridSaveOfAStatusGoneMeanwhileLeavesNoCopyInTheWay() throws Exception {
        View saveVideo = cell(VideoFragment.class, VideoAdapter.videos.indexOf(status), R.id.save);
        // A save whose source vanished must leave no copy; the second save then writes all 100
        // bytes instead of reporting an existing file.
        saveWhileGone(status, new File(app, "s1.mp4"), saveVideo, "Video can't be saved.");
        save(saveVideo);
        assertEquals(100, new File(app, "s1.mp4").length());
        saveWhileGone(pic, new File(pics, "p1.jpg"), cell(PictureFragment.class, 0, R.id.save), "Picture can't be saved.");
        save(cell(PictureFragment.class, 0, R.id.save));
        assertEquals(30, new File(pics, "p1.jpg").length());
    }

    @Test
    public void playerFromTheSaverSavesTheVideoOnceAndPagesTheStatuses() throws Exception {
        int at = VideoAdapter.videos.indexOf(status);
        cell(VideoFragment.class, at, R.id.thumbnail).performClick();
        Download_Viday_Activ player = open(saver, Download_Viday_Activ.class);
        View screen = player.getWindow().getDecorView();
        ShadowVideoView video = Shadow.extract(player.findViewById(R.id.videoPlayer));
        // The player plays the status file in place, not a copy.
        assertEquals(status.getPath(), video.getVideoPath());
        assertEquals("s1.mp4", text(screen, R.id.tv_title));
        // Share is hidden when the player comes from the saver; the last test shows it visible
        // when the player comes from My Downloads.
        assertEquals(View.GONE, player.findViewById(R.id.iv_share).getVisibility());
        File copy = new File(app, "s1.mp4");
        saveWhileGone(status, copy, player.findViewById(R.id.iv_down), "Video can't be saved.");
        save(player.findViewById(R.id.iv_down));
        assertEquals(100, copy.length());
        // Overwrites the copy with four bytes, so a length of 4 after the next save proves it was
        // left alone.
        FileUtils.writeStringToFile(copy, "mine", "UTF-8");
        save(player.findViewById(R.id.iv_down));
        assertEquals("File Alrady Exits.", ShadowToast.getTextOfLatestToast());
        assertEquals(4, copy.length());
        // With two videos listed, 1 - at is the other index whichever position the status holds.
        File other = VideoAdapter.videos.get(1 - at);
        player.findViewById(R.id.iv_action_next).performClick();
        assertEquals(other.getPath(), video.getVideoPath());
        // A second next wraps back to the status, so paging cycles through the two videos.
        player.findViewById(R.id.iv_action_next).performClick();
        assertEquals(status.getPath(), video.getVideoPath());
        // Calling the completion listener directly acts as the end of playback, which moves on to
        // the next video and updates the title.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(other.getName(), text(screen, R.id.tv_title));
    }

    @Test
    public void viewerFromTheSaverSavesThePictureOnce() throws Exception {
        cell(PictureFragment.class, 0, R.id.thumbnail).performClick();
        Picture_Acti viewer = open(saver, Picture_Acti.class);
        assertEquals("1 1 p1.jpg", ViewersTest.shown(viewer));
        File copy = new File(pics, "p1.jpg");
        saveWhileGone(pic, copy, viewer.findViewById(R.id.iv_down), "Picture can't be saved.");
        save(viewer.findViewById(R.id.iv_down));
        assertEquals("Picture Saved Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(30, copy.length());
        // Same overwrite check as for the video: the four-byte file must survive a second save.
        FileUtils.writeStringToFile(copy, "mine", "UTF-8");
        save(viewer.findViewById(R.id.iv_down));
        assertEquals("File Alrady Exits.", ShadowToast.getTextOfLatestToast());
        assertEquals(4, copy.length());
    }

    @Test
    public void menuOpenInMyDownloadsAfterTheSaverShowsMyDownloadsFile() throws Exception {
        // Opening the player and the viewer from the saver first shows that their status lists do
        // not carry over to files opened from My Downloads.
        cell(VideoFragment.class, 0, R.id.thumbnail).performClick();
        cell(PictureFragment.class, 0, R.id.thumbnail).performClick();
        // One-byte files seeded in the download folders become the first items of the My Downloads
        // tabs opened below.
        put(app, "mine.mp4", 1, 0);
        put(pics, "mine.jpg", 1, 0);
        MyDownloadsTest.menu(folderTab(home, 0).getChildAt(0).findViewById(R.id.imgIcmore), "Open");
        Download_Viday_Activ player = open(home, Download_Viday_Activ.class);
        assertEquals("mine.mp4", text(player.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_share).getVisibility());
        MyDownloadsTest.menu(folderTab(home, 1).getChildAt(0).findViewById(R.id.more), "Open");
        Picture_Acti viewer = open(home, Picture_Acti.class);
        assertEquals("1 1 mine.jpg", ViewersTest.shown(viewer));
    }
}
