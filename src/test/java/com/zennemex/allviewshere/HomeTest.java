/*
 * Starts Home_Ac and checks four things. The bottom bar swaps the screen in frame_layout and
 * lights its tab. The unseen-downloads badge counts finished downloads, persisted in shared
 * preferences, until My downloads opens. Back first leaves an open page or pops a tagged screen
 * before asking to exit. The static helpers click, assertTab and menu are also used by other tests
 * in the package.
 */
package com.zennemex.allviewshere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennemex.allvideodownloader.AppRun;
import com.zennemex.allvideodownloader.DownloadCounter;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.bookmarks.BrowserFragment;
import com.zennemex.allvideodownloader.bookmarks.CategoryFragment;
import com.zennemex.allvideodownloader.bookmarks.DownloadUrlFragment;
import com.zennemex.allvideodownloader.bookmarks.MainTabsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Home_Ac's bottom bar, its unseen-downloads badge and Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * These arrays run in parallel by tab index: 0 home, 1 video, 2 down, 3 folder.
     */
    static final int[] TABS = {R.id.ll_home, R.id.ll_video, R.id.ll_down, R.id.ll_folder};
    static final int[] ICONS = {R.id.iv_home, R.id.iv_video, R.id.iv_down, R.id.iv_folder};
    static final int[] LABELS = {R.id.tx_home, R.id.tx_video, R.id.tx_down, R.id.tx_folder};
    static final int[] PLAIN = {R.drawable.home_icon1, R.drawable.videos_icon1, R.drawable.download_icon1, R.drawable.folder_icon1};
    static final int[] LIT = {R.drawable.home_icon2, R.drawable.videos_icon2, R.drawable.download_icon2, R.drawable.folder_icon2};
    /**
     * Home has no tag (null), so assertTab finds it by container id instead.
     */
    static final String[] TAGS = {null, "cate", "downurl", "ShowDown"};

    /**
     * Idling runs the click's fragment transaction and posted work before the caller asserts.
     */
    static void click(Home_Ac home, int id) {
        home.findViewById(id).performClick();
        AppRun.idle();
    }

    /** The tab shown lit, the other three plain, and the browser on top for Home. */
    static void assertTab(Home_Ac home, int tab) {
        // For each of the four tabs, the icon must be the LIT drawable and the label colorPrimary
        // for the shown tab, and PLAIN and black for the rest.
        for (int i = 0; i < 4; i++) {
            ImageView icon = home.findViewById(ICONS[i]);
            assertEquals(i == tab ? LIT[i] : PLAIN[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            int colour = ContextCompat.getColor(home, i == tab ? R.color.colorPrimary : R.color.black);
            assertEquals(colour, ((TextView) home.findViewById(LABELS[i])).getCurrentTextColor());
        }
        if (tab == 0) {
            assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof BrowserFragment);
            return;
        }
        for (int i = 1; i < 4; i++) {
            // Only the shown tab's tagged fragment may exist; switching away must have removed the
            // others.
            assertEquals(i == tab, home.getSupportFragmentManager().findFragmentByTag(TAGS[i]) != null);
        }
    }

    /** Opens the browser's menu and taps the item of that title. */
    static void menu(Home_Ac home, String title) {
        click(home, R.id.imageViewBrowserToolbarMenu);
        // The menu opens as a new window, so the last root view name belongs to it.
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        ArrayList<View> found = new ArrayList<>();
        WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1]).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // This takes the first view whose text matches and fails with an index error if none does.
        View row = found.get(0);
        // The click needs the ListView's direct child, so the loop climbs from the text view until
        // the parent is the ListView.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        AppRun.idle();
    }

    @Test
    public void bottomBarShowsEachScreenAndLightsItsTab() {
        Home_Ac home = AppRun.start().get();
        assertTab(home, 0);
        Class<?>[] screens = {BrowserFragment.class, CategoryFragment.class, DownloadUrlFragment.class, MainTabsFragment.class};
        // The order 1, 2, 3, 0 ends on Home, so switching back to the browser is covered too.
        for (int tab : new int[]{1, 2, 3, 0}) {
            click(home, TABS[tab]);
            assertTab(home, tab);
            assertTrue(screens[tab].isInstance(home.getSupportFragmentManager().findFragmentById(R.id.frame_layout)));
        }
    }

    /**
     * A null text means the badge must be GONE; otherwise it must be VISIBLE and show exactly that
     * text.
     */
    static void assertBadge(String text) {
        assertEquals(text == null ? View.GONE : View.VISIBLE, Home_Ac.badgeFrame.getVisibility());
        if (text != null) {
            assertEquals(text, Home_Ac.badgeText.getText().toString());
        }
    }

    static void downloadCompletes() {
        // Sends the platform's download-complete broadcast to the application and idles so that
        // its receiver runs.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        AppRun.idle();
    }

    @Test
    public void badgeCountsFinishedDownloadsUntilMyDownloadsOpens() {
        // The file name, spaces included, must match the one the app reads, or the seeded count is
        // not seen.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE);
        // commit writes synchronously, so the seeded 2 is in place before the activity starts.
        prefs.edit().putInt("down_count", 2).commit();
        Home_Ac home = AppRun.start().get();
        assertBadge("2");
        downloadCompletes();
        // Trace: 2 stored, one completion, so 3 is both shown and stored.
        assertBadge("3");
        assertEquals(3, prefs.getInt("down_count", -1));

        // Opening the folder tab (My downloads) resets the in-memory count and the stored count to
        // 0 and hides the badge.
        click(home, R.id.ll_folder);
        assertBadge(null);
        assertEquals(0, DownloadCounter.count);
        assertEquals(0, prefs.getInt("down_count", -1));
        // A fresh start reads the stored 0, so the badge stays hidden and the next completion
        // counts from 0 to 1.
        AppRun.start();
        assertBadge(null);
        downloadCompletes();
        assertBadge("1");
    }

    @Test
    public void backLeavesThePageThenAsksToExit() {
        Home_Ac home = AppRun.start().get();
        // The Rvfb tile opens a page in the browser layout.
        click(home, R.id.Rvfb);
        assertEquals(View.VISIBLE, BrowserFragment.browserLayout.getVisibility());
        // With a page open, Back clears the address field and returns to the home layout instead
        // of exiting.
        home.onBackPressed();
        assertEquals("", BrowserFragment.urlField.getText().toString());
        assertEquals(View.GONE, BrowserFragment.browserLayout.getVisibility());
        assertEquals(View.VISIBLE, BrowserFragment.homeLayout.getVisibility());

        // On the browser home, Back shows the exit dialog; its negative button closes the dialog
        // and keeps the activity.
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button stores an empty lastPage in settingsXml and then finishes the
        // activity.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals("", home.getSharedPreferences("settingsXml", 0).getString("lastPage", null));
        assertTrue(home.isFinishing());
    }

    @Test
    public void backPopsEachTaggedScreen() {
        Home_Ac home = AppRun.start().get();
        // Back from each tagged tab screen removes that fragment and relights Home.
        for (int tab = 1; tab < 4; tab++) {
            click(home, TABS[tab]);
            home.onBackPressed();
            AppRun.idle();
            assertTab(home, 0);
            assertNull(home.getSupportFragmentManager().findFragmentByTag(TAGS[tab]));
        }
        // History (tag histy) and Bookmarks (tag bm) are opened from the browser menu; Back
        // removes each one and leaves the browser in the container.
        for (String tag : new String[]{"histy", "bm"}) {
            menu(home, tag.equals("bm") ? "Bookmarks" : "History");
            assertTrue(home.getSupportFragmentManager().findFragmentByTag(tag).isVisible());
            home.onBackPressed();
            AppRun.idle();
            assertNull(home.getSupportFragmentManager().findFragmentByTag(tag));
            assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof BrowserFragment);
        }
    }
}
