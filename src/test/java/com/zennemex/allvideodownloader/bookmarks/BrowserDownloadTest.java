/*
 * Drives BrowserFragment's download button through its WebView client and its JS bridge for
 * several sites. Each test enters a page with open(), feeds resource, page and script events by
 * hand, then checks the button colour, the sheet a click opens and the single DownloadManager
 * request queued. Storage permissions are granted before the activity starts, so clicks reach the
 * download itself. Two shadows make WebView and DownloadManager.Request act as on a device:
 * javascript: loads are recorded without changing the page, and any external folder may be a
 * public destination.
 */
package com.zennemex.allvideodownloader.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drasavik.util.AppFolders;
import com.zennemex.allvideodownloader.AppRun;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.VideoApplication;
import com.zennemex.allviewshere.Home_Ac;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacement.ReplacementServer;

/** Downloads from browsed pages: video resources, Facebook, Dailymotion and Vimeo pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BrowserDownloadTest.DeviceWebView.class, BrowserDownloadTest.LegacyRequest.class})
public class BrowserDownloadTest {
    // The same instance AppRun keeps; its url() builds addresses the app can reach for resource
    // events.
    private ReplacementServer server;
    private Home_Ac home;
    private WebView web;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        // Also re-points the app's addresses at the server, undoing any change an earlier test
        // made.
        server = AppRun.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Splash first, then Home_Ac, whose fragment holds the browser and the download button.
        home = AppRun.start().get();
    }

    @Test
    public void videoResourceLightsTheButtonAndDownloadsIntoTheAppFolder() throws Exception {
        open("https://www.instagram.com/p/B1x/");
        // An .mp4 resource seen while the page is open is what lights the button; the address is
        // on the server so the size check can answer.
        client.onLoadResource(web, server.url("/fna.fbcdn.net/vp/ig-clip.mp4"));
        assertTrue(lit());
        client.onPageFinished(web, "https://www.instagram.com/p/B1x/");
        // The sheet must show the last path part plus .mp4 and a size of 30.0 KB, and the click
        // must queue this exact address.
        downloadFromSimpleSheet("ig-clip", "30.0 KB", server.url("/fna.fbcdn.net/vp/ig-clip.mp4"));
    }

    @Test
    public void youTubeNeverOffersAndANewPageResetsTheButton() throws Exception {
        open("https://twitter.com/a/status/1");
        String poster = "https://video.twimg.com/ext_tw_video_thumb/1/pu/img/poster.jpg";
        // A poster image alone leaves the button grey.
        client.onLoadResource(web, poster);
        assertFalse(lit());
        // An .mp4 address without a scheme still lights it, and a later poster load does not turn
        // it off.
        client.onLoadResource(web, "video.twimg.com/ext_tw_video/tw-clip.mp4");
        client.onLoadResource(web, poster);
        assertTrue(lit());
        // videoUrl keeps the address exactly as reported, with no scheme added.
        assertEquals("video.twimg.com/ext_tw_video/tw-clip.mp4", fragment().videoUrl);
        // A new page start turns the button off, and a click then opens no dialog at all.
        client.onPageStarted(web, "https://twitter.com/b", null);
        assertFalse(lit());
        clickDownload();
        assertNull(ShadowDialog.getLatestDialog());

        // Navigation is faked as override then page start; on this page even an .mp4 resource
        // leaves the button grey through page finish.
        client.shouldOverrideUrlLoading(web, "https://m.youtube.com/watch?v=abc");
        client.onPageStarted(web, "https://m.youtube.com/watch?v=abc", null);
        client.onLoadResource(web, server.url("/fna.fbcdn.net/vp/ig-clip.mp4"));
        client.onPageFinished(web, "https://m.youtube.com/watch?v=abc");
        assertFalse(lit());
        clickDownload();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void facebookScriptReportsTheVideoForTheSameSheet() throws Exception {
        // Another site's page gets nothing from the bridge.
        open("https://www.example.com/clip");
        ((BrowserFragment) shadowOf(web).getJavascriptInterface("browser")).getVideoData(server.url("/fb-clip.mp4"));
        // The bridge call on another site's page leaves the button grey.
        assertFalse(lit());
        open("https://m.facebook.com/watch/?v=10");
        client.onLoadResource(web, "https://static.xx.fbcdn.net/rsrc.php/app.js");
        // The shadow recorded the injected scripts; loading the site's own script resource must
        // first inject the stored script, then the onload hook.
        DeviceWebView page = (DeviceWebView) Shadow.extract(web);
        assertEquals(Arrays.asList(AppFolders.facebookScript, "javascript:( window.onload=prepareVideo)()"), page.scripts.subList(0, 2));
        client.onPageFinished(web, "https://m.facebook.com/watch/?v=10");
        // What the script's call browser.getVideoData(src) does in the page.
        ((BrowserFragment) shadowOf(web).getJavascriptInterface("browser")).getVideoData(server.url("/fb-clip.mp4"));
        // The bridge call made on this page lights the button.
        assertTrue(lit());
        downloadFromSimpleSheet("fb-clip", "25.0 KB", server.url("/fb-clip.mp4"));
    }

    @Test
    public void dailymotionPageListsItsQualitiesAndDownloadsThePickedOne() throws Exception {
        open("https://www.dailymotion.com/video/x7gm001");
        // The metadata address holding the page's video id lights the button; text after the id is
        // allowed.
        client.onLoadResource(web, VideoApplication.metadataUrl + "/x7gm001?embedder=page");
        assertTrue(lit());
        client.onPageFinished(web, "https://www.dailymotion.com/video/x7gm001");
        // Only the set of qualities is checked, not their order.
        pickFromListSheet("Speedrun in ten minutes", Arrays.asList("240p", "720p"), "720p");
        // The request goes to the address listed for 720p, and the file name starts with the
        // quality label.
        assertDownloaded("https://127.0.0.1/x7gm001-720.mp4", "720p_");
    }

    @Test
    public void vimeoPageListsItsStreamsAndDownloadsThePickedOne() throws Exception {
        open("https://vimeo.com/76979871");
        // No resource event here: the page finish alone must lead to the button lighting, which
        // happens later, so the test waits.
        client.onPageFinished(web, "https://vimeo.com/76979871");
        AppRun.idleUntil(this::lit);
        assertTrue(lit());
        pickFromListSheet("Mountain light", Arrays.asList("360p", "720p"), "720p");
        assertDownloaded(server.url("/v76979871-720p.mp4"), "720p_");
    }

    @Test
    public void pagesWithoutVideoDataLeaveTheFailureText() throws Exception {
        // A video id whose metadata holds no usable video data.
        open("https://www.dailymotion.com/video/x7gm003");
        client.onLoadResource(web, VideoApplication.metadataUrl + "/x7gm003");
        client.onPageFinished(web, "https://www.dailymotion.com/video/x7gm003");
        assertFailureSheet();

        // A second failing page in the same fragment, here one with no resource event, checked the
        // same way.
        client.shouldOverrideUrlLoading(web, "https://vimeo.com/22439234");
        client.onPageStarted(web, "https://vimeo.com/22439234", null);
        client.onPageFinished(web, "https://vimeo.com/22439234");
        assertFailureSheet();
    }

    // Types the address into the URL bar, presses Enter and lets the page start.
    private void open(String url) {
        // Only the key-down Enter is sent; the address is typed into the static field first.
        BrowserFragment.urlField.setText(url);
        BrowserFragment.urlField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRun.idle();
        // Fetched anew on every open rather than kept from setUp.
        web = BrowserFragment.activeAgentWeb.getWebCreator().getWebView();
        client = shadowOf(web).getWebViewClient();
        // Robolectric's WebView calls no client callbacks on a load, so the test reports the page
        // start itself.
        client.onPageStarted(web, url, null);
    }

    private boolean lit() {
        // Lit means the card's colour equals colorPrimary; every other colour counts as grey.
        return BrowserFragment.downloadCard.getCardBackgroundColor().getDefaultColor() == ContextCompat.getColor(home, R.color.colorPrimary);
    }

    private void clickDownload() {
        // Clears the latest dialog, so a null after the click proves this click opened nothing.
        ShadowDialog.reset();
        BrowserFragment.downloadButton.performClick();
        AppRun.idle();
    }

    private BrowserFragment fragment() {
        // The fragment in frame_layout; tests read its videoUrl and fileSize fields directly.
        return (BrowserFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private void downloadFromSimpleSheet(String name, String size, String url) throws Exception {
        // fileSize arrives after background work; waiting on it makes the sheet show the size and
        // not an earlier value.
        AppRun.idleUntil(() -> fragment().fileSize.equals(size));
        clickDownload();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(name + ".mp4", ((TextView) sheet.findViewById(R.id.tvTitleLayoutDownloadSheetList)).getText().toString());
        assertEquals(size, ((TextView) sheet.findViewById(R.id.tvDurationDownloadSheetList)).getText().toString());
        // The sheet's download icon, not the row, queues the request.
        sheet.findViewById(R.id.imgIcDownload).performClick();
        assertDownloaded(url, name + "_");
    }

    private void pickFromListSheet(String title, List<String> qualities, String pick) throws Exception {
        clickDownload();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.recyclerDownloadSheetList);
        // Rows appear after the sheet shows, so the wait is on the expected count.
        AppRun.idleUntil(() -> list.getChildCount() == qualities.size());
        assertEquals(title, ((TextView) sheet.findViewById(R.id.tvTitleLayoutDownloadSheetList)).getText().toString());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tvQualityTitleItemList)).getText().toString());
        }
        assertEquals(qualities.size(), shown.size());
        assertTrue(shown.containsAll(qualities));
        // The pick's index in the shown labels is its child position, since labels were read in
        // child order.
        list.getChildAt(shown.indexOf(pick)).performClick();
    }

    private void assertDownloaded(String url, String namePrefix) {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request, so a second enqueue from the same click also fails.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(url, request.getUri().toString());
        File file = new File(request.getDestination().getPath());
        // The file must sit directly in the app folder at the root of external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppFolders.appFolder), file.getParentFile());
        assertTrue(file.getName().startsWith(namePrefix));
    }

    // The button goes back to grey once the check finds nothing, and the sheet shows the failure.
    private void assertFailureSheet() throws Exception {
        // The check runs off the main looper, so the button may stay lit for a while first.
        AppRun.idleUntil(() -> !lit());
        assertFalse(lit());
        clickDownload();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.progressText);
        // The failure text is set after the sheet opens, hence the wait.
        AppRun.idleUntil(() -> text.getText().toString().equals(home.getString(R.string.failed_parse_url)));
        assertEquals(home.getString(R.string.failed_parse_url), text.getText().toString());
    }

    /** The WebView as a device has it: a javascript: URL runs in the page and keeps its address. */
    @Implements(WebView.class)
    public static class DeviceWebView extends ShadowWebView {
        /**
         * Kept in load order, so tests can compare the first scripts with a list.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            if (url.startsWith("javascript:")) {
                scripts.add(url);
            } else {
                // Other addresses go to Robolectric, so getLastLoadedUrl still gives real pages.
                super.loadUrl(url);
            }
        }
    }

    /**
     * The request as a device has it for this app (target SDK 28, legacy storage): any folder of
     * external storage may be the public destination, not only the standard ones, and it lies
     * in external storage itself.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The request this shadow belongs to, returned so calls on it can still be chained.
         */
        @RealObject
        DownloadManager.Request real;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // dirType is used as a folder name under the external storage root, so the app's own
            // folder is accepted, not only the standard ones.
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            dir.mkdirs();
            // Records the file as the destination, which assertDownloaded reads back.
            setDestinationFromBase(dir, subPath);
            return real;
        }
    }
}
