package com.zennemex.allvideodownloader.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennemex.allvideodownloader.AppRun;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allviewshere.Download_Viday_Activ;
import com.zennemex.allviewshere.Home_Ac;
import com.zennemex.allviewshere.Picture_Acti;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** My downloads (Folder tab): the Videos and Pictures tabs and what their rows do. */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadsTest {
    public static final String APP = "All Video Downloader";
    Home_Ac home;
    File dir;

    @Before
    public void startApp() throws Exception {
        home = startGranted();
        dir = new File(Environment.getExternalStorageDirectory(), APP);
    }

    /** The app's start, storage permissions granted as a user has done before. */
    public static Home_Ac startGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return AppRun.start().get();
    }

    /** Writes a file of the given size and age (seconds before now). */
    public static File put(File dir, String name, int size, int age) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        f.setLastModified(System.currentTimeMillis() - age * 1000L);
        return f;
    }

    /** Opens the Folder tab and shows the given page; returns that page's list. */
    public static RecyclerView folderTab(Home_Ac home, int page) {
        home.findViewById(R.id.ll_folder).performClick();
        AppRun.idle();
        View root = home.getSupportFragmentManager().findFragmentByTag("ShowDown").getView();
        ((TabLayout) root.findViewById(R.id.tabs)).getTabAt(page).select();
        AppRun.idle();
        RecyclerView list = root.findViewById(page == 0 ? R.id.recyclerMainScreenViews : R.id.pictures_recyclerView);
        list.measure(0, 0);
        AppRun.idle();
        return list;
    }

    /** Picks the item of the popup menu that the view opens. */
    public static void menu(View more, String title) {
        more.performClick();
        AppRun.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView().findViewById(android.R.id.list);
        if (items == null) {
            items = (ListView) find(popup.getContentView());
        }
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().equals(title)) {
                items.performItemClick(null, i, i);
            }
        }
        AppRun.idle();
    }

    private static View find(View v) {
        if (v instanceof ListView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks a button (DialogInterface.BUTTON_...) of the dialog shown last. */
    public static void answer(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        View b = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which);
        b.performClick();
        AppRun.idle();
    }

    static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvStatusTitleItemList)).getText().toString();
    }

    @Test
    public void folderTabListsDownloadedVideosNewestFirstAndTapPlays() throws Exception {
        put(dir, "old.mp4", 10, 60);
        File fresh = put(dir, "new.mp4", 2048, 0);
        RecyclerView list = folderTab(home, 0);
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals("Videos", tabs.getTabAt(0).getText());
        assertEquals("Pictures", tabs.getTabAt(1).getText());
        assertEquals(2, list.getChildCount());
        assertEquals("new.mp4", name(list, 0));
        assertEquals("old.mp4", name(list, 1));
        assertEquals("2.0 KB", ((TextView) list.getChildAt(0).findViewById(R.id.tvFileSizeItem)).getText().toString());
        list.getChildAt(0).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(Download_Viday_Activ.class.getName(), play.getComponent().getClassName());
        assertEquals(fresh.getPath(), play.getStringExtra("videoplay"));
        assertEquals(0, play.getIntExtra("pos", -1));
    }

    @Test
    public void rowMenuOpensOpensWithSharesAndShowsDetails() throws Exception {
        File clip = put(dir, "clip.mp4", 10, 0);
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        RecyclerView list = folderTab(home, 0);
        View more = list.getChildAt(0).findViewById(R.id.imgIcmore);
        menu(more, "Open");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Download_Viday_Activ.class.getName(), open.getComponent().getClassName());
        assertEquals(clip.getPath(), open.getStringExtra("videoplay"));
        menu(more, "Open with");
        Intent with = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, with.getAction());
        assertEquals("content://com.zennemex.allvideodownloader.provider/external/" + Uri.encode(APP) + "/clip.mp4", with.getData().toString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, with.getFlags());
        menu(more, "Share");
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(with.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
        menu(more, "Details");
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("clip.mp4", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(clip.getPath(), ((TextView) details.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("10.0 B", ((TextView) details.findViewById(R.id.tv_size)).getText().toString());
        assertEquals("video/mp4", ((TextView) details.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("01:05", ((TextView) details.findViewById(R.id.tv_length)).getText().toString());
        assertFalse(((TextView) details.findViewById(R.id.tv_date)).getText().toString().isEmpty());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(details.isShowing());
    }

    @Test
    public void renameRefusesBlankAndTakenNamesElseRenamesFileAndRow() throws Exception {
        File a = put(dir, "a.mp4", 1, 0);
        put(dir, "taken.mp4", 1, 60);
        RecyclerView list = folderTab(home, 0);
        View more = list.getChildAt(0).findViewById(R.id.imgIcmore);
        rename(more, "");
        assertEquals("Name cannot be blank", ShadowToast.getTextOfLatestToast());
        rename(more, "taken");
        assertEquals("File name already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists());
        rename(more, "b");
        assertFalse(a.exists());
        assertTrue(new File(dir, "b.mp4").exists());
        AppRun.idle();
        assertEquals("b.mp4", name(list, 0));
        list.getChildAt(0).performClick();
        assertEquals(new File(dir, "b.mp4").getPath(), shadowOf(home).getNextStartedActivity().getStringExtra("videoplay"));
    }

    private void rename(View more, String to) {
        menu(more, "Rename");
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.inputpdfname)).setText(to);
        d.findViewById(R.id.btn_ok1).performClick();
        AppRun.idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void deleteRemovesFileAndRowOnlyAfterConfirm() throws Exception {
        File a = put(dir, "a.mp4", 1, 0);
        put(dir, "b.mp4", 1, 60);
        RecyclerView list = folderTab(home, 0);
        View more = list.getChildAt(0).findViewById(R.id.imgIcmore);
        menu(more, "Delete");
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.exists());
        menu(more, "Delete");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists());
        AppRun.idle();
        assertEquals(1, list.getChildCount());
        assertEquals("b.mp4", name(list, 0));
    }

    @Test
    public void longPressSelectsAndTheBarDeletesTheSelection() throws Exception {
        File a = put(dir, "a.mp4", 1, 0);
        File b = put(dir, "b.mp4", 1, 60);
        File c = put(dir, "c.mp4", 1, 120);
        RecyclerView list = folderTab(home, 0);
        View bar = home.findViewById(R.id.selectionBar);
        assertEquals(View.GONE, bar.getVisibility());
        list.getChildAt(0).performLongClick();
        AppRun.idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, mark(list, 0));
        assertEquals(View.GONE, mark(list, 1));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imgIcmore).getVisibility());
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        AppRun.idle();
        assertEquals(View.GONE, mark(list, 0));
        assertEquals(View.VISIBLE, mark(list, 1));
        assertTrue(shadowOf(home).getNextStartedActivity() == null);
        list.getChildAt(1).performClick();
        AppRun.idle();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.imgIcmore).getVisibility());

        list.getChildAt(0).performLongClick();
        list.getChildAt(2).performClick();
        home.findViewById(R.id.buttonDeleteSelected).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.exists() && c.exists());
        home.findViewById(R.id.buttonDeleteSelected).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists() || c.exists());
        assertTrue(b.exists());
        AppRun.idle();
        assertEquals(1, list.getChildCount());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, mark(list, 0));
    }

    private static int mark(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.imgIcSelectedItem).getVisibility();
    }

    @Test
    public void tapOnAFileOfNoKnownTypeSaysSoAndPlaysNothing() throws Exception {
        put(dir, "clip", 1, 0);
        folderTab(home, 0).getChildAt(0).performClick();
        assertEquals("Video/picture badly formatted", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(home).getNextStartedActivity() == null);
    }

    @Test
    public void picturesTabShowsImagesInThreeColumnsNewestFirstAndTapOpensViewer() throws Exception {
        File pics = new File(dir, "Wp Image");
        put(pics, "a.jpg", 1, 120);
        File b = put(pics, "b.png", 1, 0);
        File c = put(pics, "c.jpeg", 1, 60);
        put(pics, "d.txt", 1, 30);
        RecyclerView grid = folderTab(home, 1);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Picture_Acti.class.getName(), view.getComponent().getClassName());
        assertEquals(c.getPath(), view.getStringExtra("Pic"));
        assertEquals(1, view.getIntExtra("pos", -1));
        grid.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        assertEquals(b.getPath(), shadowOf(home).getNextStartedActivity().getStringExtra("Pic"));
    }

    @Test
    public void pictureMenuDeletesAfterConfirmOpensOpensWithAndShares() throws Exception {
        File pics = new File(dir, "Wp Image");
        File a = put(pics, "a.jpg", 1, 0);
        put(pics, "b.jpg", 1, 60);
        RecyclerView grid = folderTab(home, 1);
        View more = grid.getChildAt(0).findViewById(R.id.more);
        menu(more, "Open");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Picture_Acti.class.getName(), open.getComponent().getClassName());
        assertEquals(a.getPath(), open.getStringExtra("Pic"));
        menu(more, "Open with");
        Intent with = shadowOf(home).getNextStartedActivity();
        assertEquals("content://com.zennemex.allvideodownloader.provider/external/" + Uri.encode(APP) + "/Wp%20Image/a.jpg", with.getData().toString());
        assertEquals("image/*", with.getType());
        menu(more, "Share");
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(with.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
        menu(more, "Delete");
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.exists());
        menu(more, "Delete");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertEquals(1, grid.getChildCount());
    }
}
