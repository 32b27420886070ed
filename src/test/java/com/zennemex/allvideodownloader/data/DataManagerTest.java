/*
 * Checks that getVideoLinks fetches a page off the calling thread and delivers its links on the
 * main thread. It keeps only video sources and links to video files, once each, as absolute URLs.
 * The links helper serves the page from a MockWebServer whose dispatcher holds the response until
 * subscribe has returned, then waits for the result and returns it.
 */
package com.zennemex.allvideodownloader.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.zennemex.allvideodownloader.AppRun;
import com.zennemex.allvideodownloader.model.Link;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** getVideoLinks: what counts as a video link of a page, and on which threads it is found. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    /**
     * One server per test instance, set up by links and shut down after each test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private List<Link> links(String page) throws Exception {
        // The dispatcher waits on this latch for up to 5 s, and it is counted down only after
        // subscribe returns. If the fetch ran inside subscribe on this thread, the wait would time
        // out, record false and fail the first assertion.
        final CountDownLatch released = new CountDownLatch(1);
        // One-element arrays let the anonymous dispatcher and the subscriber lambda, which can
        // only capture final locals, pass values back.
        final boolean[] servedAfterSubscribe = new boolean[1];
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                servedAfterSubscribe[0] = released.await(5, TimeUnit.SECONDS);
                return new MockResponse().setHeader("Content-Type", "text/html").setBody(page);
            }
        });
        final List<List<Link>> got = new ArrayList<>();
        final Thread[] on = new Thread[1];
        // The page sits under /dir/, so a.mp4 resolves to /dir/a.mp4 while /b.webm resolves from
        // the server root.
        new DataManager(RuntimeEnvironment.getApplication()).getVideoLinks(server.url("/dir/page.html").toString())
                .subscribe(found -> { got.add(found); on[0] = Thread.currentThread(); });
        released.countDown();
        AppRun.idleUntil(() -> !got.isEmpty());
        assertTrue("fetched off the main thread", servedAfterSubscribe[0]);
        // The subscriber must also have been called on the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), on[0]);
        return got.get(0);
    }

    @Test
    public void findsVideoAndSourceElementsAndVideoFileLinksOnceEachAsAbsoluteUrls() throws Exception {
        List<Link> found = links("<title>Page</title><video src='a.mp4'></video>"
                + "<video><source src='/b.webm' type='video/webm'></video>"
                + "<a href='c.MP4?x=1'>Clip C</a><a href='a.mp4'>again</a><a href='d.html'>page</a><img src='e.png'>");
        // Trace: a.mp4 comes from the video tag and /b.webm from its source child; c.MP4?x=1 is
        // kept despite the upper case and query; the second a.mp4 is a duplicate; d.html and e.png
        // are not videos. That leaves 3, in page order.
        assertEquals(3, found.size());
        assertEquals(server.url("/dir/a.mp4").toString(), found.get(0).url);
        // Here a link from a video element takes the page title, while the anchor link below takes
        // its anchor text.
        assertEquals("Page", found.get(0).title);
        assertEquals(server.url("/b.webm").toString(), found.get(1).url);
        assertEquals(server.url("/dir/c.MP4?x=1").toString(), found.get(2).url);
        assertEquals("Clip C", found.get(2).title);
    }

    @Test
    public void aPageWithoutVideosGivesAnEmptyList() throws Exception {
        // Anchors to pages and images alone give an empty list, not an error.
        assertTrue(links("<title>None</title><a href='x.html'>x</a><img src='y.jpg'>").isEmpty());
    }
}
