/*
 * Robolectric tests of the Download tab, with pages served by a local MockWebServer. findVideos
 * opens the tab, checks that the fragment tagged "downurl" is ready, types the server's address
 * and taps Find Videos. It returns the result list, which fills later, so each test waits on it.
 * One test follows a good page through to a DownloadManager request and a log entry; the other
 * follows a failed fetch. The server is shut down after each test.
 */
package com.zennemex.allvideodownloader.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drasavik.util.AppFolders;
import com.zennemex.allvideodownloader.AppRun;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allviewshere.Home_Ac;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The Download tab: a page address in, its video links listed, a tapped link downloaded. */
@RunWith(RobolectricTestRunner.class)
public class DownloadUrlFragmentTest {
    /**
     * A fresh server for each test instance; responses must be queued before findVideos, since the
     * server answers requests in queue order.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private ListView findVideos(Home_Ac home, String path) throws Exception {
        home.findViewById(R.id.ll_down).performClick();
        AppRun.idle();
        DownloadUrlFragment fragment = (DownloadUrlFragment) home.getSupportFragmentManager().findFragmentByTag("downurl");
        // Asserted before the fetch, so a fragment built without preferences fails here rather
        // than somewhere inside the lookup.
        assertNotNull(fragment.preferences);
        ((EditText) home.findViewById(R.id.editTextDownloadUrl)).setText(server.url(path).toString());
        home.findViewById(R.id.buttonFindVideos).performClick();
        return home.findViewById(R.id.listDownloadUrl);
    }

    @Test
    public void findsTheVideosOfAPageAndDownloadsTheTappedOne() throws Exception {
        // The page holds one video and one plain link; only the video should become a row, so the
        // count below is exactly 1.
        server.enqueue(new MockResponse().setHeader("Content-Type", "text/html")
                .setBody("<title>Clips</title><video src='/v/cat.mp4'></video><a href='/about'>About</a>"));
        // Write permission is granted before the app starts; the 404 test grants nothing and never
        // reaches a download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Home_Ac home = AppRun.start().get();
        final ListView list = findVideos(home, "/page");
        AppRun.idleUntil(() -> list.getCount() > 0);
        assertEquals(1, list.getCount());
        String url = server.url("/v/cat.mp4").toString();
        // text1 shows the page title "Clips"; text2 shows the video's relative '/v/cat.mp4'
        // resolved against the server, giving the same string as url.
        assertEquals("Clips", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals(url, ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(url, request.getUri().toString());
        // The destination is the external storage root plus AppFolders.downloadDirectory, with the
        // file named by the URL's last segment, "cat.mp4".
        File folder = new File(Environment.getExternalStorageDirectory(), AppFolders.downloadDirectory);
        assertEquals(new File(folder, "cat.mp4").getPath(), request.getDestination().getPath());
        boolean tracked = false;
        // Any "Answers" log line that starts with "download url" and contains the address counts;
        // the |= makes the order of log lines irrelevant.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            tracked |= item.msg.startsWith("download url") && item.msg.contains(url);
        }
        assertTrue(tracked);
    }

    @Test
    public void aFailedFetchListsNothingAndTheTabStays() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        Home_Ac home = AppRun.start().get();
        ListView list = findVideos(home, "/gone");
        // The list never fills on failure, so the test waits on the request instead, sleeps so the
        // 404 can arrive, then idles to run whatever it posted.
        AppRun.idleUntil(() -> server.getRequestCount() > 0);
        Thread.sleep(300);
        AppRun.idle();
        assertEquals(0, list.getCount());
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("downurl"));
    }
}
