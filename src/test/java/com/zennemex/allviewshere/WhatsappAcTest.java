package com.zennemex.allviewshere;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

/** The WhatsApp status saver, opened from the browser home's WhatsApp shortcut. */
@RunWith(RobolectricTestRunner.class)
public class WhatsappAcTest {
    /** The statuses folder the code names; made on this machine for the test and removed after. */
    static final File STATUSES = new File("/storage/emulated/0/WhatsApp/Media/.Statuses");
    File made;
    File status, gif, pic, app, pics;
    Home_Ac home;
    WhatsappAc saver;

    @Before
    public void statusesAndStart() throws Exception {
        made = STATUSES;
        while (!made.getParentFile().exists()) {
            made = made.getParentFile();
        }
        status = MyDownloadsTest.put(STATUSES, "s1.mp4", 100, 0);
        gif = MyDownloadsTest.put(STATUSES, "s2.gif", 50, 0);
        pic = MyDownloadsTest.put(STATUSES, "p1.jpg", 30, 0);
        Files.write(status.toPath(), "status video".getBytes());
        app = new File(Environment.getExternalStorageDirectory(), MyDownloadsTest.APP);
        pics = new File(app, "Wp Image");
        home = MyDownloadsTest.startGranted();
        home.findViewById(R.id.RvWp).performClick();
        saver = Robolectric.buildActivity(WhatsappAc.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AppRun.idle();
    }

    @After
    public void removeStatuses() throws Exception {
        if (made == STATUSES) {
            FileUtils.deleteQuietly(status);
            FileUtils.deleteQuietly(gif);
            FileUtils.deleteQuietly(pic);
        } else {
            FileUtils.deleteDirectory(made);
        }
    }

    private RecyclerView grid(Class<? extends Fragment> tab) {
        for (Fragment f : saver.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.pictures_recyclerView);
            }
        }
        throw new AssertionError(tab);
    }

    private void save(RecyclerView grid, int cell) {
        grid.getChildAt(cell).findViewById(R.id.save).performClick();
        MyDownloadsTest.answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void shortcutOpensTabsAndSavesShowInMyDownloads() throws Exception {
        TabLayout tabs = saver.findViewById(R.id.tabsWhatsapp);
        assertEquals("Videos", tabs.getTabAt(0).getText());
        assertEquals("Pictures", tabs.getTabAt(1).getText());
        RecyclerView videos = grid(VideoFragment.class);
        assertEquals(2, ((GridLayoutManager) videos.getLayoutManager()).getSpanCount());
        assertEquals(2, videos.getAdapter().getItemCount());
        save(videos, VideoAdapter.videos.indexOf(status));
        assertEquals("Video Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(new File(app, "s1.mp4").toPath()));

        tabs.getTabAt(1).select();
        AppRun.idle();
        RecyclerView pictures = grid(PictureFragment.class);
        assertEquals(3, ((GridLayoutManager) pictures.getLayoutManager()).getSpanCount());
        assertEquals(1, pictures.getAdapter().getItemCount());
        save(pictures, 0);
        assertEquals("Picture Saved Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(pics, "p1.jpg").exists());

        RecyclerView myVideos = MyDownloadsTest.folderTab(home, 0);
        assertEquals("s1.mp4", ((TextView) myVideos.getChildAt(0).findViewById(R.id.tvStatusTitleItemList)).getText().toString());
        assertEquals(1, MyDownloadsTest.folderTab(home, 1).getChildCount());
    }

    @Test
    public void gridSavesNeverOverwriteAnExistingCopy() throws Exception {
        File copy = MyDownloadsTest.put(app, "s1.mp4", 3, 0);
        File picCopy = MyDownloadsTest.put(pics, "p1.jpg", 3, 0);
        save(grid(VideoFragment.class), VideoAdapter.videos.indexOf(status));
        assertEquals("File Alrady Exits.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, copy.length());
        ShadowToast.reset();
        save(grid(PictureFragment.class), 0);
        assertEquals("File Alrady Exits.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, picCopy.length());
    }

    @Test
    public void playerFromTheSaverSavesTheVideoOnceAndPagesItsList() throws Exception {
        RecyclerView videos = grid(VideoFragment.class);
        int at = VideoAdapter.videos.indexOf(status);
        videos.getChildAt(at).findViewById(R.id.thumbnail).performClick();
        Download_Viday_Activ player = Robolectric.buildActivity(Download_Viday_Activ.class, shadowOf(saver).getNextStartedActivity()).setup().get();
        ShadowVideoView video = Shadow.extract((VideoView) player.findViewById(R.id.videoPlayer));
        assertEquals(status.getPath(), video.getVideoPath());
        assertEquals("s1.mp4", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.iv_share).getVisibility());
        player.findViewById(R.id.iv_down).performClick();
        MyDownloadsTest.answer(DialogInterface.BUTTON_POSITIVE);
        File copy = new File(app, "s1.mp4");
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(copy.toPath()));
        Files.write(copy.toPath(), "mine".getBytes());
        player.findViewById(R.id.iv_down).performClick();
        MyDownloadsTest.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("File Alrady Exits.", ShadowToast.getTextOfLatestToast());
        assertEquals("mine", new String(Files.readAllBytes(copy.toPath())));
        File other = VideoAdapter.videos.get(1 - at);
        player.findViewById(R.id.iv_action_next).performClick();
        assertEquals(other.getPath(), video.getVideoPath());
        player.findViewById(R.id.iv_action_next).performClick();
        assertEquals(status.getPath(), video.getVideoPath());
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(other.getName(), ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void viewerFromTheSaverSavesThePictureOnce() throws Exception {
        ((TabLayout) saver.findViewById(R.id.tabsWhatsapp)).getTabAt(1).select();
        AppRun.idle();
        grid(PictureFragment.class).getChildAt(0).findViewById(R.id.thumbnail).performClick();
        Picture_Acti viewer = Robolectric.buildActivity(Picture_Acti.class, shadowOf(saver).getNextStartedActivity()).setup().get();
        assertEquals("1 1 p1.jpg", PictureViewerTest.shown(viewer));
        viewer.findViewById(R.id.iv_down).performClick();
        MyDownloadsTest.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Picture Saved Successfully.", ShadowToast.getTextOfLatestToast());
        File copy = new File(pics, "p1.jpg");
        assertEquals(30, copy.length());
        Files.write(copy.toPath(), "mine".getBytes());
        viewer.findViewById(R.id.iv_down).performClick();
        MyDownloadsTest.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("File Alrady Exits.", ShadowToast.getTextOfLatestToast());
        assertEquals(4, copy.length());
    }

    @Test
    public void menuOpenInMyDownloadsAfterTheSaverShowsMyDownloadsFile() throws Exception {
        grid(VideoFragment.class).getChildAt(0).findViewById(R.id.thumbnail).performClick();
        grid(PictureFragment.class).getChildAt(0).findViewById(R.id.thumbnail).performClick();
        MyDownloadsTest.put(app, "mine.mp4", 1, 0);
        MyDownloadsTest.put(pics, "mine.jpg", 1, 0);
        MyDownloadsTest.menu(MyDownloadsTest.folderTab(home, 0).getChildAt(0).findViewById(R.id.imgIcmore), "Open");
        Download_Viday_Activ player = Robolectric.buildActivity(Download_Viday_Activ.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("mine.mp4", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_share).getVisibility());
        MyDownloadsTest.menu(MyDownloadsTest.folderTab(home, 1).getChildAt(0).findViewById(R.id.more), "Open");
        Picture_Acti viewer = Robolectric.buildActivity(Picture_Acti.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("1 1 mine.jpg", PictureViewerTest.shown(viewer));
    }
}
