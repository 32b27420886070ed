/*
 * Robolectric tests of the History and Bookmarks screens, driven through BrowserFragmentTest's
 * static helpers for starting, entering addresses, reporting pages and picking menu items. screen
 * idles, then finds a fragment by tag ("histy" for history, "bm" for bookmarks) and returns its
 * view, or null once the screen has closed. list, row, click and empty read and tap the
 * RecyclerView rows by their laid-out child index. The tests cover newest-first order, reopening a
 * page from a row, per-row removal, clear-all behind a confirm dialog, and stored state surviving
 * a reopened screen.
 */
package com.zennemex.allvideodownloader.bookmarks;

import static com.zennemex.allvideodownloader.bookmarks.BrowserFragmentTest.browserShown;
import static com.zennemex.allvideodownloader.bookmarks.BrowserFragmentTest.confirm;
import static com.zennemex.allvideodownloader.bookmarks.BrowserFragmentTest.enter;
import static com.zennemex.allvideodownloader.bookmarks.BrowserFragmentTest.loaded;
import static com.zennemex.allvideodownloader.bookmarks.BrowserFragmentTest.menu;
import static com.zennemex.allvideodownloader.bookmarks.BrowserFragmentTest.page;
import static com.zennemex.allvideodownloader.bookmarks.BrowserFragmentTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennemex.allvideodownloader.AppRun;
import com.zennemex.allvideodownloader.BookmarkDatabase;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allviewshere.Home_Ac;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** History and bookmarks, from pages opened in the browser to their lists and back. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndBookmarkFragmentTest {

    /** Opens example.com and then test.org, as the WebView reports them. */
    private static Home_Ac twoPages() throws Exception {
        Home_Ac home = start().get();
        enter("example.com");
        page("http://example.com", "Example");
        enter("test.org");
        page("http://test.org", "Test");
        return home;
    }

    /**
     * The 100 ms idle lets pending fragment transactions run first; a null result is what the
     * tests use to prove a tap closed the screen.
     */
    private static View screen(Home_Ac home, String tag) {
        AppRun.idleFor(100);
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    private static RecyclerView list(View screen) {
        return (RecyclerView) screen.findViewById(R.id.recyclerView);
    }

    /**
     * i is the index of a laid-out child, not an adapter position, so it only reaches rows that
     * are currently drawn.
     */
    private static String row(View screen, int i, int id) {
        return ((TextView) list(screen).getChildAt(i).findViewById(id)).getText().toString();
    }

    /**
     * An id of 0 taps the whole row; any other id taps that view inside the row.
     */
    private static void click(View screen, int i, int id) {
        View row = list(screen).getChildAt(i);
        (id == 0 ? row : row.findViewById(id)).performClick();
        AppRun.idleFor(100);
    }

    /**
     * Empty means all three at once: no rows, the no_results view visible, and the clear-all
     * button gone.
     */
    private static boolean empty(View screen) {
        return list(screen).getChildCount() == 0
                && screen.findViewById(R.id.no_results).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.btnDeleteShowDownloads).getVisibility() == View.GONE;
    }

    @Test
    public void historyListsVisitedPagesAndReopensOne() throws Exception {
        Home_Ac home = twoPages();
        menu(home, "History");
        View history = screen(home, "histy");
        // Two visits give two rows, newest first: row 0 is test.org ("Test") and row 1 is
        // example.com.
        assertEquals(2, list(history).getChildCount());
        assertEquals("Test", row(history, 0, R.id.name));
        assertEquals("http://example.com", row(history, 1, R.id.link));
        // Tapping a row must both close the history screen and load that row's address in the
        // browser.
        click(history, 1, 0);
        assertNull(screen(home, "histy"));
        assertTrue(browserShown());
        assertEquals("http://example.com", loaded());
    }

    @Test
    public void historyRemoveAndClearAllAfterConfirm() throws Exception {
        Home_Ac home = twoPages();
        enter("example.net");
        page("http://example.net", "Net");
        menu(home, "History");
        View history = screen(home, "histy");
        // Row 0 is the newest visit, example.net.
        View remove = list(history).getChildAt(0).findViewById(R.id.remove_srch_hty);
        remove.performClick();
        // A second tap on the same row view before idling must still remove only one entry: three
        // rows become two, and "Test" moves up to row 0.
        remove.performClick();
        AppRun.idleFor(100);
        assertEquals(2, list(history).getChildCount());
        assertEquals("Test", row(history, 0, R.id.name));
        history.findViewById(R.id.btnDeleteShowDownloads).performClick();
        // The negative button leaves both rows; only the positive one clears.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list(history).getChildCount());
        history.findViewById(R.id.btnDeleteShowDownloads).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(empty(history));

        // Reopening from the menu must still show nothing, so clearing removed the stored entries
        // and not just the shown rows.
        home.onBackPressed();
        menu(home, "History");
        assertTrue(empty(screen(home, "histy")));
    }

    @Test
    public void bookmarksAddListAndOpen() throws Exception {
        Home_Ac home = twoPages();
        // Add bookmark saves the page opened last, test.org titled "Test".
        menu(home, "Add bookmark");
        menu(home, "Bookmarks");
        View bookmarks = screen(home, "bm");
        assertEquals(1, list(bookmarks).getChildCount());
        assertEquals("Test", row(bookmarks, 0, R.id.name));
        assertEquals("http://test.org", row(bookmarks, 0, R.id.link));
        // Another page is opened first, so loading test.org afterwards proves the bookmark tap
        // navigated.
        home.onBackPressed();
        enter("example.com");
        page("http://example.com", "Example");
        click(openBookmarks(home), 0, 0);
        assertNull(screen(home, "bm"));
        assertTrue(browserShown());
        assertEquals("http://test.org", loaded());
    }

    private static View openBookmarks(Home_Ac home) {
        menu(home, "Bookmarks");
        return screen(home, "bm");
    }

    @Test
    public void bookmarkRemoveAndClearAllAfterConfirm() throws Exception {
        Home_Ac home = twoPages();
        menu(home, "Add bookmark");
        enter("example.net");
        // example.net gets the title "Test" as well, so two bookmarks share a title and only the
        // row tapped tells them apart.
        page("http://example.net", "Test");
        menu(home, "Add bookmark");
        View bookmarks = openBookmarks(home);
        assertEquals(2, list(bookmarks).getChildCount());
        // Two bookmarks of one title: the tapped one goes, from the list and the table.
        click(bookmarks, 1, R.id.remove_srch_hty);
        // The toast is the title followed by two spaces and the text.
        assertEquals("Test  Deleted Successful!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(bookmarks).getChildCount());
        assertEquals("http://test.org", row(bookmarks, 0, R.id.link));
        // After reopening, test.org remains, so the removal followed the tapped row (example.net)
        // and not the shared title.
        home.onBackPressed();
        bookmarks = openBookmarks(home);
        assertEquals("http://test.org", row(bookmarks, 0, R.id.link));
        bookmarks.findViewById(R.id.btnDeleteShowDownloads).performClick();
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, list(bookmarks).getChildCount());
        bookmarks.findViewById(R.id.btnDeleteShowDownloads).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        AppRun.idleFor(100);
        assertTrue(empty(bookmarks));

        // The same screen built again after a new bookmark lists only that one.
        new BookmarkDatabase(home).addBookmark("Again", "http://again.org");
        Fragment shown = home.getSupportFragmentManager().findFragmentByTag("bm");
        // Detaching and attaching rebuilds the view, and commitNow runs it at once; the new list
        // then has to come from the table, which holds only "Again".
        home.getSupportFragmentManager().beginTransaction().detach(shown).attach(shown).commitNow();
        bookmarks = screen(home, "bm");
        assertEquals(1, list(bookmarks).getChildCount());
        assertEquals("http://again.org", row(bookmarks, 0, R.id.link));
    }
}
