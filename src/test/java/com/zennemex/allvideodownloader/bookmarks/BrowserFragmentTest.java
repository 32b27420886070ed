/*
 * Exercises BrowserFragment through the running app: URL bar, reload and stop button, the home
 * screen's site shortcuts, the tab drawer, back and forward, and the saved last page. start()
 * drops the DatabaseHolder singleton by reflection so each test opens a new tab database, and
 * seeds SelectionState so the home list needs no server. The helpers read the fragment's static
 * views and the active WebView, and report page events by hand because Robolectric's WebView calls
 * none of its clients. Tab counts and titles arrive from background work, so tests wait for them
 * with idleUntil.
 */
package com.zennemex.allvideodownloader.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennemex.allvideodownloader.AppRun;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.SelectionState;
import com.zennemex.allvideodownloader.model.Video;
import com.zennemex.allvideodownloader.tab.Databases.database.DatabaseHolder;
import com.zennemex.allviewshere.AppIntroActivity;
import com.zennemex.allviewshere.Home_Ac;
import com.zennemex.allviewshere.WhatsappAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

/** The browser's jobs, from the app's start: URL bar, site shortcuts, tabs, last page. */
@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {

    /** Starts the app on a fresh tab database, with a home video list already kept (no API call). */
    static ActivityController<Home_Ac> start() throws Exception {
        // The private static field is found by name; renaming it in DatabaseHolder breaks this
        // with NoSuchFieldException.
        Field holder = DatabaseHolder.class.getDeclaredField("instance");
        holder.setAccessible(true);
        // Null on a static field; without it tabs from an earlier test would still be listed.
        holder.set(null, null);
        // One blank Video is enough for the list to count as already loaded.
        SelectionState.getInstance().setHomeVideos(new ArrayList<>(Collections.singletonList(new Video())));
        return AppRun.start();
    }

    static WebView web() {
        // Read each time, since opening or switching a tab can change the active WebView.
        return BrowserFragment.activeAgentWeb.getWebCreator().getWebView();
    }

    static String loaded() {
        // The last address Robolectric's WebView was asked to load; reloads and back or forward do
        // not change it.
        return shadowOf(web()).getLastLoadedUrl();
    }

    static void enter(String text) {
        BrowserFragment.urlField.setText(text);
        BrowserFragment.urlField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRun.idle();
    }

    /** The WebView's events for a page: started, title received, finished. */
    static void page(String url, String title) {
        WebView w = web();
        WebViewClient client = shadowOf(w).getWebViewClient();
        // The order a device reports: start, title, finish; the title is what the tab drawer
        // shows.
        client.onPageStarted(w, url, null);
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, title);
        client.onPageFinished(w, url);
        AppRun.idle();
    }

    static void menu(Home_Ac home, String title) {
        AppRun.idle();
        // The menu opens as a popup window whose content is a ListView of MenuItem.
        home.findViewById(R.id.imageViewBrowserToolbarMenu).performClick();
        AppRun.idle();
        ListView list = (ListView) shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem) list.getItemAtPosition(i)).getTitle().toString().equals(title)) {
                // Every row with a matching title is clicked; with no match nothing happens and a
                // later wait in the test fails.
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        AppRun.idle();
    }

    static void confirm(int button) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppRun.idle();
    }

    static String lastPage(Home_Ac home) {
        // Mode 0 is private; null if never saved, and tests expect an empty string once it is
        // cleared.
        return home.getSharedPreferences("settingsXml", 0).getString("lastPage", null);
    }

    static boolean browserShown() {
        // Both must hold: the page shows and the home layout is fully gone, not just hidden.
        return BrowserFragment.browserLayout.getVisibility() == View.VISIBLE
                && BrowserFragment.homeLayout.getVisibility() == View.GONE;
    }

    private static int icon(Home_Ac home) {
        // getCreatedFromResId tells which drawable resource the button shows.
        return shadowOf(((ImageView) home.findViewById(R.id.imageViewBrowserReload)).getDrawable()).getCreatedFromResId();
    }

    private static RecyclerView tabs(Home_Ac home) {
        return (RecyclerView) home.findViewById(R.id.recyclerViewTabs);
    }

    private static String tabTitle(Home_Ac home, int i) throws InterruptedException {
        // 100 ms of looper time lets the list lay out its rows; null comes back when no row exists
        // at i.
        AppRun.idleFor(100);
        View row = tabs(home).getChildAt(i);
        return row == null ? null : ((TextView) row.findViewById(R.id.textViewTabFromDrawerName)).getText().toString();
    }

    private static void waitForTitle(Home_Ac home, String title) throws InterruptedException {
        // The newest tab is row 0, so a title appears there first.
        AppRun.idleUntil(() -> tabs(home).getChildCount() > 0 && title.equals(
                ((TextView) tabs(home).getChildAt(0).findViewById(R.id.textViewTabFromDrawerName)).getText().toString()));
        assertEquals(title, tabTitle(home, 0));
    }

    private static void waitForTabs(Home_Ac home, int count) throws InterruptedException {
        TextView counter = (TextView) home.findViewById(R.id.textViewBrowseTabCount);
        // Counter text and row count must both match, since they update apart.
        AppRun.idleUntil(() -> counter.getText().toString().equals("" + count) && tabs(home).getChildCount() == count);
        assertEquals("" + count, counter.getText().toString());
    }

    @Test
    public void urlBarLoadsTheAddressAndTheButtonReloadsOrStops() throws Exception {
        Home_Ac home = start().get();
        enter("example.com");
        assertTrue(browserShown());
        assertEquals("http://example.com", loaded());
        assertEquals("http://example.com", BrowserFragment.urlField.getText().toString());

        shadowOf(web()).getWebViewClient().onPageStarted(web(), "http://example.com", null);
        // Close icon while loading, refresh icon after finish.
        assertEquals(R.drawable.close_icon, icon(home));
        shadowOf(web()).getWebViewClient().onPageFinished(web(), "http://example.com");
        assertEquals(R.drawable.ic_refresh, icon(home));
        // Clicked after finish: one reload, and the icon turns back to close.
        home.findViewById(R.id.imageViewBrowserReload).performClick();
        assertEquals(1, shadowOf(web()).getReloadInvocations());
        assertEquals(R.drawable.close_icon, icon(home));

        // Clicked while loading: no second reload, the bar is cleared and the icon returns to
        // refresh.
        home.findViewById(R.id.imageViewBrowserReload).performClick();
        assertEquals(1, shadowOf(web()).getReloadInvocations());
        assertEquals("", BrowserFragment.urlField.getText().toString());
        assertEquals(R.drawable.ic_refresh, icon(home));
    }

    @Test
    public void urlBarSearchesWordsAndLoadsNoYoutubeNorEmptyAddress() throws Exception {
        start();
        enter("funny cats");
        // Words become a search with spaces as %20 and a term leaving out YouTube, and the bar
        // shows that address.
        assertEquals("https://www.google.com/search?q=funny%20cats -site:youtube.com", loaded());
        assertEquals(loaded(), BrowserFragment.urlField.getText().toString());
        // Neither YouTube form nor blank text loads anything, so the search stays the last load.
        enter("https://www.youtube.com/watch?v=1");
        enter("youtu.be/1");
        enter("  ");
        assertEquals("https://www.google.com/search?q=funny%20cats -site:youtube.com", loaded());
    }

    @Test
    public void siteShortcutsOpenTheirPagesAndScreens() throws Exception {
        Home_Ac home = start().get();
        // Paired arrays: the shortcut at i must load urls[i] and show it in the bar.
        int[] sites = {R.id.Rvfb, R.id.Rvinstra, R.id.Rvdaily, R.id.RvVimeo, R.id.RvRvtwi};
        String[] urls = {"https://m.facebook.com", "https://www.instagram.com", "http://dailymotion.com",
                "https://vimeo.com", "http://twitter.com"};
        for (int i = 0; i < sites.length; i++) {
            // The drawer's home button first returns to the home screen, where the shortcuts are.
            home.findViewById(R.id.imageViewDrawerHomeButton).performClick();
            home.findViewById(sites[i]).performClick();
            AppRun.idle();
            assertTrue(browserShown());
            assertEquals(urls[i], BrowserFragment.urlField.getText().toString());
            assertEquals(urls[i], loaded());
        }
        home.findViewById(R.id.imageViewDrawerHomeButton).performClick();
        home.findViewById(R.id.Rvhowto).performClick();
        assertEquals(AppIntroActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.RvWp).performClick();
        assertEquals(WhatsappAc.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.Rvshareapp).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text must contain the app's store page address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.zennemex.allvideodownloader"));
        // One tab exists at start; the Rvadd shortcut adds a second.
        waitForTabs(home, 1);
        home.findViewById(R.id.Rvadd).performClick();
        waitForTabs(home, 2);
        home.findViewById(R.id.Rvdownload).performClick();
        AppRun.idle();
        // The downloads screen is added as a fragment with the tag ShowDown.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("ShowDown"));
    }

    @Test
    public void drawerListsTabsNewestFirstAndOpensThem() throws Exception {
        Home_Ac home = start().get();
        // Clicking the tab counter opens the drawer; a fresh database holds one home-screen tab.
        home.findViewById(R.id.textViewBrowseTabCount).performClick();
        waitForTabs(home, 1);
        assertEquals(home.getString(R.string.HOME_SCREEN), tabTitle(home, 0));

        enter("example.com");
        page("http://example.com", "Example");
        waitForTitle(home, "Example");
        // Two more tabs, one from the drawer's plus and one from the menu; newest first, so the
        // Example tab moves to row 2.
        home.findViewById(R.id.imageViewDrawerPlusButton).performClick();
        waitForTabs(home, 2);
        menu(home, "New tab");
        waitForTabs(home, 3);
        assertEquals("Example", tabTitle(home, 2));
        assertEquals(home.getString(R.string.HOME_SCREEN), tabTitle(home, 0));

        // test.org goes into the current tab; tapping row 2 then loads the Example tab's page
        // again.
        enter("test.org");
        home.findViewById(R.id.textViewBrowseTabCount).performClick();
        tabs(home).getChildAt(2).findViewById(R.id.relativeLayoutTabsInDrawer).performClick();
        assertTrue(browserShown());
        assertEquals("http://example.com", loaded());
        // A home-screen tab shows the home layout and empties the bar.
        tabs(home).getChildAt(0).findViewById(R.id.relativeLayoutTabsInDrawer).performClick();
        assertEquals(View.VISIBLE, BrowserFragment.homeLayout.getVisibility());
        assertEquals("", BrowserFragment.urlField.getText().toString());
    }

    @Test
    public void tabDeleteAndClearAfterConfirm() throws Exception {
        Home_Ac home = start().get();
        waitForTabs(home, 1);
        home.findViewById(R.id.imageViewDrawerPlusButton).performClick();
        waitForTabs(home, 2);
        enter("example.com");
        page("http://example.com", "Example");
        waitForTitle(home, "Example");
        // Row 1 is the older, first tab; deleting it leaves only the Example tab.
        tabs(home).getChildAt(1).findViewById(R.id.imageViewDeleteTabFromDrawer).performClick();
        waitForTabs(home, 1);
        assertEquals("Example", tabTitle(home, 0));

        home.findViewById(R.id.imageViewDrawerPlusButton).performClick();
        waitForTabs(home, 2);
        home.findViewById(R.id.imageViewTabMenu).performClick();
        // Cancel must leave both tabs; with no change to wait for, a fixed second (20 × 50 ms) is
        // given instead.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            AppRun.idle();
        }
        assertEquals(2, tabs(home).getChildCount());
        home.findViewById(R.id.imageViewTabMenu).performClick();
        // Confirming clears every tab.
        confirm(DialogInterface.BUTTON_POSITIVE);
        // all gone, and the empty list gets its fresh home tab again
        waitForTabs(home, 1);
        assertEquals(home.getString(R.string.HOME_SCREEN), tabTitle(home, 0));
    }

    @Test
    public void drawerHomeBackAndForwardActOnThePage() throws Exception {
        Home_Ac home = start().get();
        enter("example.com");
        // The shadow keeps no history of its own loads, so each page is pushed by hand for back
        // and forward.
        shadowOf(web()).pushEntryToHistory("http://example.com");
        enter("example.org");
        shadowOf(web()).pushEntryToHistory("http://example.org");
        // Left is back and right is forward.
        home.findViewById(R.id.imageViewDrawer_left).performClick();
        assertEquals("http://example.com", web().getUrl());
        home.findViewById(R.id.imageViewDrawer_right).performClick();
        assertEquals("http://example.org", web().getUrl());
        home.findViewById(R.id.imageViewDrawer_left).performClick();
        // After one back to the first entry, another back has no page left and shows the home
        // layout.
        home.findViewById(R.id.imageViewDrawer_left).performClick();
        assertEquals(View.VISIBLE, BrowserFragment.homeLayout.getVisibility());
        enter("example.com");
        page("http://example.com", "Example");
        // The home button also clears the saved last page to an empty string.
        home.findViewById(R.id.imageViewDrawerHomeButton).performClick();
        assertEquals(View.VISIBLE, BrowserFragment.homeLayout.getVisibility());
        assertEquals("", lastPage(home));
    }

    @Test
    public void lastPageIsReopenedOnTheNextStartUntilExit() throws Exception {
        ActivityController<Home_Ac> run = start();
        enter("example.com");
        page("http://example.com", "Example");
        // Saved by the finished page reported in page().
        assertEquals("http://example.com", lastPage(run.get()));
        // The next start keeps the addresses set so far, since AppRun.start calls server() only
        // while none exists.
        run.pause().stop().destroy();

        Home_Ac home = AppRun.start().get();
        // The second launch opens the saved page, not the home screen.
        assertTrue(browserShown());
        assertEquals("http://example.com", loaded());
        // Two back presses bring up the exit dialog; confirming clears the saved page and finishes
        // the activity.
        home.onBackPressed();
        home.onBackPressed();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", lastPage(home));
        assertTrue(home.isFinishing());
    }
}
