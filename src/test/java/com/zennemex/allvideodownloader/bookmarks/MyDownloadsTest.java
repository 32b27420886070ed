/*
 * Robolectric tests of the Folder tab (fragment "ShowDown") and its Videos and Pictures pages, run
 * against real files in external storage. Before each test the app is started with storage read
 * and write granted; dir is the "All Video Downloader" folder and pics is its "Wp Image"
 * subfolder. Tests write files with put, whose ages set the newest-first order, then open a page
 * with folderTab. Popup menus, dialogs and started activities are driven through menu, answer and
 * started. The public static helpers are shared with other tests.
 */
package com.zennemex.allvideodownloader.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennemex.allvideodownloader.AppRun;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allviewshere.Download_Viday_Activ;
import com.zennemex.allviewshere.Home_Ac;
import com.zennemex.allviewshere.Picture_Acti;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Map;

/** My downloads (Folder tab): its Videos and Pictures tabs and what their rows do. */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadsTest {
    public static final String APP = "All Video Downloader";
    /**
     * Content URI prefix for files in dir, with the space encoded as %20; tests append a name such
     * as "clip.mp4" or "Wp%20Image/a.jpg".
     */
    static final String PROVIDER = "content://com.zennemex.allvideodownloader.provider/external/All%20Video%20Downloader/";
    Home_Ac home;
    File dir;
    File pics;

    @Before
    public void startApp() throws Exception {
        home = startGranted();
        dir = new File(Environment.getExternalStorageDirectory(), APP);
        pics = new File(dir, "Wp Image");
    }

    /** The app's start, storage permissions granted. FileProvider's cached roots are dropped: the storage folder is new per test. */
    public static Home_Ac startGranted() throws Exception {
        // sCache is a private static field read by reflection; if the support library lacks it,
        // getDeclaredField throws and every test fails at startup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return AppRun.start().get();
    }

    /** Writes a file of size bytes, age seconds old. */
    public static File put(File dir, String name, int size, int age) throws Exception {
        // mkdirs also creates missing parents, and here it can turn the given path into a
        // directory, which one delete test relies on.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The content is size zero bytes; only the length matters, e.g. 1536 bytes shows as
            // "1.5 KB".
            out.write(new byte[size]);
        }
        // The 1000L makes the product a long. For example, age 60 sets the modified time 60 000 ms
        // back, and the lists sort on that time.
        f.setLastModified(System.currentTimeMillis() - age * 1000L);
        return f;
    }

    /** Taps the Folder tab, then the page's tab; returns that page's list. */
    public static RecyclerView folderTab(Home_Ac home, int page) {
        home.findViewById(R.id.ll_folder).performClick();
        AppRun.idle();
        View root = home.getSupportFragmentManager().findFragmentByTag("ShowDown").getView();
        ((TabLayout) root.findViewById(R.id.tabs)).getTabAt(page).select();
        AppRun.idle();
        // Page 0 is Videos, with a list view; page 1 is Pictures, with a grid; they are different
        // view ids.
        return root.findViewById(page == 0 ? R.id.recyclerMainScreenViews : R.id.pictures_recyclerView);
    }

    /** Opens the popup menu of the view and picks the item with that title. */
    public static void menu(View more, String title) {
        more.performClick();
        AppRun.idle();
        // The newest popup's content is taken to be a ListView of MenuItems. Every item whose
        // title matches is clicked, and an unmatched title clicks nothing without failing.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().equals(title)) {
                items.performItemClick(null, i, i);
            }
        }
        AppRun.idle();
    }

    /** Clicks the button (DialogInterface.BUTTON_...) of the last dialog. */
    public static void answer(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which)).performClick();
        AppRun.idle();
    }

    /** Starts the activity that from sent, which must be of class c. */
    public static <T extends Activity> T open(Activity from, Class<T> c) {
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), sent.getComponent().getClassName());
        // The intent is consumed by getNextStartedActivity, and the activity is built from that
        // same intent, with setup running it through to resumed.
        return Robolectric.buildActivity(c, sent).setup().get();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each call pops the next started intent, so a later call gets the following one, or null when
     * nothing more was started.
     */
    private Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void videosTabListsDownloadsNewestFirstAndTapPlays() throws Exception {
        // Ages 60, 0 and 120 give the order new.mp4, old.mp4, raw. raw has no extension: tapping
        // it shows a toast and starts nothing.
        put(dir, "old.mp4", 10, 60);
        File fresh = put(dir, "new.mp4", 1536, 0);
        put(dir, "raw", 1, 120);
        RecyclerView list = folderTab(home, 0);
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals("Videos", tabs.getTabAt(0).getText());
        assertEquals("Pictures", tabs.getTabAt(1).getText());
        assertEquals(3, list.getChildCount());
        assertEquals("new.mp4", text(list.getChildAt(0), R.id.tvStatusTitleItemList));
        // 1536 bytes / 1024 = 1.5, shown as "1.5 KB".
        assertEquals("1.5 KB", text(list.getChildAt(0), R.id.tvFileSizeItem));
        assertEquals("old.mp4", text(list.getChildAt(1), R.id.tvStatusTitleItemList));
        list.getChildAt(0).performClick();
        Intent play = started();
        assertEquals(Download_Viday_Activ.class.getName(), play.getComponent().getClassName());
        assertEquals(fresh.getPath(), play.getStringExtra("videoplay"));
        assertEquals(0, play.getIntExtra("pos", -1));
        list.getChildAt(2).performClick();
        assertEquals("Video/picture badly formatted", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void rowMenuOpensOpensWithSharesShowsDetailsAndDeletesAfterConfirm() throws Exception {
        File clip = put(dir, "clip.mp4", 10, 0);
        put(dir, "other.mp4", 1, 60);
        // A duration of 65000 ms is registered for clip's path; 65 s shows as "01:05" in the
        // details, and its 10 bytes as "10.0 B".
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        RecyclerView list = folderTab(home, 0);
        View more = list.getChildAt(0).findViewById(R.id.imgIcmore);
        menu(more, "Open");
        assertEquals(clip.getPath(), started().getStringExtra("videoplay"));
        menu(more, "Open with");
        Intent with = started();
        assertEquals(Intent.ACTION_VIEW, with.getAction());
        // Open with passes a FileProvider URI, not the path, and the flags must equal the read
        // grant exactly.
        assertEquals(Uri.parse(PROVIDER + "clip.mp4"), with.getData());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, with.getFlags());
        menu(more, "Share");
        // Share starts a chooser; the ACTION_SEND intent is wrapped in its EXTRA_INTENT, carrying
        // the same URI as its stream.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(with.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
        menu(more, "Details");
        View details = ShadowDialog.getLatestDialog().findViewById(R.id.tv_name).getRootView();
        // The six detail fields are joined with spaces so one assert checks them all. The date is
        // lastModified formatted as dd MMM yyyy HH:mm in the default locale and zone.
        assertEquals("clip.mp4 " + clip.getPath() + " 10.0 B " + new SimpleDateFormat("dd MMM yyyy HH:mm").format(clip.lastModified())
                + " video/mp4 01:05", text(details, R.id.tv_name) + " " + text(details, R.id.tv_location) + " "
                + text(details, R.id.tv_size) + " " + text(details, R.id.tv_date) + " " + text(details, R.id.tv_type) + " " + text(details, R.id.tv_length));
        answer(Dialog.BUTTON_POSITIVE);
        menu(more, "Delete");
        answer(Dialog.BUTTON_NEGATIVE);
        assertTrue(clip.exists());
        menu(more, "Delete");
        answer(Dialog.BUTTON_POSITIVE);
        assertFalse(clip.exists());
        assertEquals(1, list.getChildCount());
        assertEquals("other.mp4", text(list.getChildAt(0), R.id.tvStatusTitleItemList));

        // A file that can't be removed keeps its row (root removes any file: a full folder stands in).
        File other = new File(dir, "other.mp4");
        other.delete();
        // put runs mkdirs on other, so it becomes a folder holding "x"; deleting a non-empty
        // folder fails, which brings up the toast and keeps the row.
        put(other, "x", 1, 0);
        menu(list.getChildAt(0).findViewById(R.id.imgIcmore), "Delete");
        answer(Dialog.BUTTON_POSITIVE);
        assertEquals("File can't be deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void renameRefusesBlankAndTakenNamesElseRenamesFileAndRow() throws Exception {
        File a = put(dir, "a.mp4", 1, 0);
        put(dir, "taken.mp4", 1, 60);
        RecyclerView list = folderTab(home, 0);
        View more = list.getChildAt(0).findViewById(R.id.imgIcmore);
        // The typed name gets ".mp4" appended before the clash check, so "taken" meets taken.mp4;
        // "b" then renames a.mp4 to b.mp4, and the row plays the new path.
        rename(more, "");
        assertEquals("Name cannot be blank", ShadowToast.getTextOfLatestToast());
        rename(more, "taken");
        assertEquals("File name already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists());
        rename(more, "b");
        assertFalse(a.exists());
        assertEquals("b.mp4", text(list.getChildAt(0), R.id.tvStatusTitleItemList));
        list.getChildAt(0).performClick();
        assertEquals(new File(dir, "b.mp4").getPath(), started().getStringExtra("videoplay"));
    }

    private void rename(View more, String to) {
        menu(more, "Rename");
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.inputpdfname)).setText(to);
        d.findViewById(R.id.btn_ok1).performClick();
        AppRun.idle();
        // Every attempt, refused or not, must close the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void longPressSelectsAndTheBarDeletesTheSelectionAfterConfirm() throws Exception {
        File a = put(dir, "a.mp4", 1, 0);
        File b = put(dir, "b.mp4", 1, 60);
        File c = put(dir, "c.mp4", 1, 120);
        RecyclerView list = folderTab(home, 0);
        View bar = home.findViewById(R.id.selectionBar);
        assertFalse(bar.isShown());
        list.getChildAt(0).performLongClick();
        AppRun.idle();
        // Fields: bar shown, row 0 mark, row 1 mark, row 1 menu button. A long press opens
        // selection mode: the bar shows, row 0 is marked and the menu buttons hide.
        assertEquals("true true false false", marks(list, bar));
        // In selection mode a tap toggles a row instead of playing it: row 1 gets marked, row 0
        // unmarked, and no activity starts.
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        AppRun.idle();
        assertEquals("true false true false", marks(list, bar));
        assertNull(started());
        // Unmarking the last selected row ends selection mode: the bar hides and the menu button
        // returns.
        list.getChildAt(1).performClick();
        AppRun.idle();
        assertEquals("false false false true", marks(list, bar));

        // Rows 0 and 2 are a.mp4 and c.mp4; confirmed deletion removes exactly those, leaving
        // b.mp4 as the only row and the bar hidden.
        list.getChildAt(0).performLongClick();
        list.getChildAt(2).performClick();
        home.findViewById(R.id.buttonDeleteSelected).performClick();
        answer(Dialog.BUTTON_NEGATIVE);
        assertTrue(a.exists() && c.exists());
        home.findViewById(R.id.buttonDeleteSelected).performClick();
        answer(Dialog.BUTTON_POSITIVE);
        assertFalse(a.exists() || c.exists());
        assertTrue(b.exists());
        assertEquals(1, list.getChildCount());
        assertFalse(bar.isShown());
    }

    /** Bar shown, marks of rows 0 and 1, row 1's menu button shown. */
    private static String marks(RecyclerView list, View bar) {
        return bar.isShown() + " " + list.getChildAt(0).findViewById(R.id.imgIcSelectedItem).isShown() + " "
                + list.getChildAt(1).findViewById(R.id.imgIcSelectedItem).isShown() + " " + list.getChildAt(1).findViewById(R.id.imgIcmore).isShown();
    }

    @Test
    public void picturesTabShowsImagesInThreeColumnsNewestFirstAndTapOpensViewer() throws Exception {
        // Ages 120, 0 and 60 order the grid b.png, c.jpeg, a.jpg. d.txt is left out as not an
        // image, so three cells show across three columns.
        put(pics, "a.jpg", 1, 120);
        File b = put(pics, "b.png", 1, 0);
        File c = put(pics, "c.jpeg", 1, 60);
        put(pics, "d.txt", 1, 30);
        RecyclerView grid = folderTab(home, 1);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());
        // Cell 1 is c.jpeg; the viewer gets its path and position 1.
        grid.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        Intent view = started();
        assertEquals(Picture_Acti.class.getName(), view.getComponent().getClassName());
        assertEquals(c.getPath(), view.getStringExtra("Pic"));
        assertEquals(1, view.getIntExtra("pos", -1));
        grid.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        assertEquals(b.getPath(), started().getStringExtra("Pic"));
    }

    @Test
    public void pictureMenuOpensOpensWithSharesAndDeletesAfterConfirm() throws Exception {
        File a = put(pics, "a.jpg", 1, 0);
        put(pics, "b.jpg", 1, 60);
        RecyclerView grid = folderTab(home, 1);
        View more = grid.getChildAt(0).findViewById(R.id.more);
        menu(more, "Open");
        Intent open = started();
        assertEquals(Picture_Acti.class.getName(), open.getComponent().getClassName());
        assertEquals(a.getPath(), open.getStringExtra("Pic"));
        menu(more, "Open with");
        Intent with = started();
        assertEquals(Uri.parse(PROVIDER + "Wp%20Image/a.jpg"), with.getData());
        assertEquals("image/*", with.getType());
        menu(more, "Share");
        // As with videos, the share is wrapped in a chooser, and the stream is the same URI that
        // Open with used.
        assertEquals(with.getData(), started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
        menu(more, "Delete");
        answer(Dialog.BUTTON_NEGATIVE);
        assertTrue(a.exists());
        menu(more, "Delete");
        answer(Dialog.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertEquals(1, grid.getChildCount());
    }
}
