/*
 * Checks the video lists against ReplacementServer's data: the browser home list, the Videos tab's
 * page per channel, each row's counts, thumbnail, download, share and inline player, the
 * full-screen player, and the error toasts. setUp empties SelectionState's home videos, categories
 * and channel map, since that singleton outlives each activity and would let a test skip loading.
 * Helpers find rows by video id, tap a row's download and wait for its progress dialog to close,
 * pick a quality in the bottom-sheet chooser, and fire player events through the player's bridge.
 * Some tests point VideoApplication.apiBaseUrl at small local servers; AppRun.server() in setUp
 * points it back.
 */
package com.zennemex.allvideodownloader.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.sun.net.httpserver.HttpServer;
import com.zennemex.allvideodownloader.AppRun;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.SelectionState;
import com.zennemex.allvideodownloader.VideoApplication;
import com.zennemex.allvideodownloader.adapter.VideoAdapter;
import com.zennemex.allvideodownloader.model.Video;
import com.zennemex.allviewshere.FullScredeoActivi;
import com.zennemex.allviewshere.Home_Ac;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import replacement.ReplacementServer;

/** The Dailymotion lists (browser home, Videos tab) and their rows, on the replacement server's data. */
@RunWith(RobolectricTestRunner.class)
public class DailymotionListTest {
    private ReplacementServer server;
    private Home_Ac home;

    @Before
    public void setUp() throws Exception {
        // Called before every test, so a base URL changed by an earlier test is reset here.
        server = AppRun.server();
        // Cleared so every test loads the lists from the server again.
        SelectionState.getInstance().setHomeVideos(null);
        SelectionState.getInstance().setCategories(null);
        SelectionState.getInstance().getVideoMap().clear();
    }

    private RecyclerView startHome() throws Exception {
        home = AppRun.start().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // The adapter is set only after the list's data arrives.
        AppRun.idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** The row of the video with this id, scrolled into view. */
    private View row(RecyclerView list, String id) {
        int i = 0;
        // A linear search by id; an id absent from the adapter ends in an index error, not a null.
        while (!((VideoAdapter) list.getAdapter()).videos.get(i).getId().equals(id)) {
            i++;
        }
        list.scrollToPosition(i);
        // 100 ms of looper time lets the list bind the holder, since
        // findViewHolderForAdapterPosition gives null for unbound rows.
        AppRun.idleFor(100);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private BottomSheetDialog chooser() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Shown dialogs stay listed after they close, so only one still showing counts.
            if (dialog instanceof BottomSheetDialog && dialog.isShowing()) {
                return (BottomSheetDialog) dialog;
            }
        }
        return null;
    }

    /** Taps the row's download and waits for VideoInfoTask's answer. */
    private void download(View row) throws Exception {
        row.findViewById(R.id.imgIcDownloadItemVideo).performClick();
        // The download tap shows a ProgressDialog until VideoInfoTask answers; the wait ends once
        // none is showing.
        AppRun.idleUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Taps the chooser's row for this quality. */
    private void choose(String quality) {
        RecyclerView qualities = chooser().findViewById(R.id.recyclerVideoChooser);
        for (int i = 0; i < qualities.getChildCount(); i++) {
            if (text(qualities.getChildAt(i), R.id.tvQualityTitleItemList).equals(quality)) {
                // The row's download icon, not the row itself, starts the download.
                qualities.getChildAt(i).findViewById(R.id.imgIcDownloadItemList).performClick();
            }
        }
        AppRun.idle();
    }

    private static void playerEvent(PlayerWebView player, String payload) throws Exception {
        Object bridge = shadowOf(player).getJavascriptInterface("dmpNativeBridge");
        // Looked up on the bridge's runtime class by reflection and made accessible before the
        // call.
        Method trigger = bridge.getClass().getMethod("triggerEvent", String.class);
        trigger.setAccessible(true);
        // The payload is what the player page sends, such as event=apiready.
        trigger.invoke(bridge, payload);
        AppRun.idle();
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static ShadowDownloadManager.ShadowRequest lastDownload(Activity activity) {
        ShadowDownloadManager dm = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // The newest request, or null when nothing was queued.
        return dm.getRequestCount() == 0 ? null : shadowOf(dm.getRequest(dm.getRequestCount() - 1));
    }

    @Test
    public void browserHomeListsTheVideogamesChannel() throws Exception {
        RecyclerView list = startHome();
        // The server's channel has three videos, and the adapter shows them all.
        assertEquals(3, SelectionState.getInstance().getHomeVideos().size());
        assertEquals(3, list.getAdapter().getItemCount());
        View row = row(list, "x7gm002");
        assertEquals("Boss fight without a hit", text(row, R.id.tvVideoTitleItemVideo));
        // Counts go through formatCount, so millions show as 2.1M and thousands as 8.8K.
        assertEquals("2.1M", text(row, R.id.tvTotalViewsItemVideo));
        assertEquals("8.8K", text(row, R.id.tvTotalLikesItemVideo));
        ImageView thumbnail = row.findViewById(R.id.imgIcThumbnailItemVideo);
        // The thumbnail loads in the background.
        AppRun.idleUntil(() -> thumbnail.getDrawable() != null);
        assertNotNull(thumbnail.getDrawable());
    }

    @Test
    public void rowDownloadChoosesAQualityAndDownloadsIt() throws Exception {
        grantStorage();
        // A cookie for the video host, which the download request must carry.
        CookieManager.getInstance().setCookie("https://127.0.0.1/", "sid=42");
        download(row(startHome(), "x7gm002"));
        RecyclerView qualities = chooser().findViewById(R.id.recyclerVideoChooser);
        // This video offers three qualities.
        assertEquals(3, qualities.getAdapter().getItemCount());
        choose("480p");
        ShadowDownloadManager.ShadowRequest request = lastDownload(home);
        assertEquals("https://127.0.0.1/x7gm002-480.mp4", request.getUri().toString());
        // The file goes into the All Video Downloader folder, named Video_ with four digits and
        // then five hyphen-joined pairs of digits, ending .mp4.
        assertTrue(request.getDestination().getPath().matches(
                ".*/All Video Downloader/+Video_\\d{4}(-\\d\\d){5}\\.mp4"));
        // The header name is lower-case, and the Pair must match name and value.
        assertTrue(request.getRequestHeaders().contains(new Pair<>("cookie", "sid=42")));
        assertEquals("Download Started ...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noQualitiesShowNothingAndAMissingPermissionIsAsked() throws Exception {
        RecyclerView list = startHome();
        // This video has no qualities, so no chooser opens.
        download(row(list, "x7gm003"));
        assertNull(chooser());

        // Kept to prove a new permission request follows, since storage was not granted in this
        // test.
        ShadowActivity.PermissionsRequest before = shadowOf(home).getLastRequestedPermission();
        download(row(list, "x7gm001"));
        choose("720p");
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertNotSame(before, asked);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Without the permission nothing is queued.
        assertNull(lastDownload(home));
    }

    @Test
    public void rowShareSendsTheVideoLink() throws Exception {
        row(startHome(), "x7gm001").findViewById(R.id.imgIcShareItemVideo).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://www.dailymotion.com/video/x7gm001", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Speedrun in ten minutes", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private PlayerWebView play(View row) {
        row.findViewById(R.id.imgIcPlayItemVideo).performClick();
        // The player view sits inside the row.
        return row.findViewById(R.id.playerViewItemVideo);
    }

    @Test
    public void playShowsTheInlinePlayerAndLeavingTheWindowStopsIt() throws Exception {
        RecyclerView list = startHome();
        String id = ((VideoAdapter) list.getAdapter()).videos.get(0).getId();
        View row = row(list, id);
        PlayerWebView player = play(row);
        // Playing hides the thumbnail and play icon and loads the embed address with the id.
        assertEquals(View.GONE, row.findViewById(R.id.imgIcThumbnailItemVideo).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imgIcPlayItemVideo).getVisibility());
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(PlayerWebView.embedUrl + id, shadowOf(player).getLastLoadedUrl());

        // apiready first, so the player takes commands such as the pause below.
        playerEvent(player, "event=apiready");
        list.scrollToPosition(2);
        AppRun.idleFor(100);
        // Scrolling to row 2 takes row 0 off the window, which must pause the player.
        assertFalse(row.isAttachedToWindow());
        assertEquals("player.pause()", shadowOf(player).getLastEvaluatedJavascript());

        // The holder bound again for another row shows that row's thumbnail, not the player.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
        // The thumbnail and play icon come back and the player hides.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgIcThumbnailItemVideo).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgIcPlayItemVideo).getVisibility());
        assertEquals(View.GONE, player.getVisibility());
    }

    /** A WebView that keeps, in order, every script its page is given. */
    @Implements(WebView.class)
    public static class ScriptsWebView extends ShadowWebView {
        /**
         * Scripts in the order the page was given them.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // The super call keeps getLastEvaluatedJavascript working for other checks.
            super.evaluateJavascript(script, callback);
        }
    }

    @Test
    @Config(shadows = ScriptsWebView.class)
    public void fullscreenRequestOpensTheFullScreenPlayer() throws Exception {
        PlayerWebView player = play(row(startHome(), "x7gm002"));
        playerEvent(player, "event=fullscreen_toggle_requested");
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The intent carries the Video under the key video.
        assertEquals("x7gm002", ((Video) intent.getSerializableExtra("video")).getId());

        FullScredeoActivi full = Robolectric.buildActivity(FullScredeoActivi.class, intent).setup().get();
        PlayerWebView fullPlayer = full.findViewById(R.id.playerViewFullScreenActivity);
        assertEquals(PlayerWebView.embedUrl + "x7gm002", shadowOf(fullPlayer).getLastLoadedUrl());
        // The activity starts in sensor landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, full.getRequestedOrientation());
        List<String> scripts = ((ScriptsWebView) Shadow.extract(fullPlayer)).scripts;
        // Nothing is sent before the player reports apiready.
        assertTrue(scripts.isEmpty());
        playerEvent(fullPlayer, "event=apiready");
        // apiready sends setFullscreen(true) twice, then play(), in that order.
        assertEquals(Arrays.asList("player.setFullscreen(true)", "player.setFullscreen(true)", "player.play()"), scripts);
        playerEvent(fullPlayer, "event=fullscreen_toggle_requested");
        // Each toggle request flips the orientation between sensor portrait and landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, full.getRequestedOrientation());
        playerEvent(fullPlayer, "event=fullscreen_toggle_requested");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, full.getRequestedOrientation());
    }

    /** Draws a few frames of the screen, which move the pager's page scroll to its end. */
    private void drawFrames() {
        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which must not be zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 3; frame++) {
            // 500 ms of looper time before each draw lets the pager's scroll move on between
            // frames.
            AppRun.idleFor(500);
            screen.draw(canvas);
        }
        AppRun.idleFor(100);
    }

    /** The list of the Videos tab's page at this position. */
    private RecyclerView page(int position) {
        // The tag form FragmentPagerAdapter gives its pages; a page not yet created gives null and
        // the cast call fails.
        return ((VideosFragment) home.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.viewPagerVideosActivity + ":" + position)).recyclerView;
    }

    @Test
    public void videosTabListsEachChannelLoadedOnce() throws Exception {
        grantStorage();
        startHome();
        home.findViewById(R.id.ll_video).performClick();
        AppRun.idle();
        TabLayout tabs = home.findViewById(R.id.tabLayoutVideosActivity);
        // The server lists four channels as tabs.
        AppRun.idleUntil(() -> tabs.getTabCount() == 4);
        assertEquals("Gaming", tabs.getTabAt(0).getText());
        assertEquals("Sport", tabs.getTabAt(3).getText());
        tabs.getTabAt(1).select();
        // Selecting the tab loads that channel and stores it under music.
        AppRun.idleUntil(() -> SelectionState.getInstance().getVideoMap().containsKey("music"));
        AppRun.idleFor(100);
        RecyclerView music = page(1);
        assertEquals(1, music.getAdapter().getItemCount());
        View row = row(music, "x7mu001");
        assertEquals("Piano at night", text(row, R.id.tvVideoTitleItemVideo));

        row.findViewById(R.id.imgIcShareItemVideo).performClick();
        assertEquals("https://www.dailymotion.com/video/x7mu001",
                shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        download(row);
        choose("720p");
        assertEquals("https://127.0.0.1/x7mu001-720.mp4", lastDownload(home).getUri().toString());

        // Away and back with the server gone: the channel's videos come from SelectionState.
        Object kept = SelectionState.getInstance().getVideoMap().get("music");
        RecyclerView shown = page(1);
        tabs.getTabAt(3).select();
        drawFrames();
        // With the server stopped, any reload would fail, so a full list proves it came from the
        // store.
        server.stop();
        tabs.getTabAt(1).select();
        drawFrames();
        // The page was made again, yet shows one video.
        assertNotSame(shown, page(1));
        assertEquals(1, page(1).getAdapter().getItemCount());
        assertTrue(kept == SelectionState.getInstance().getVideoMap().get("music"));
        // Restarted because the server instance is shared by every test.
        server.start(); // for the next tests
    }

    /** A server on 127.0.0.1 that answers every request with this body. */
    private static HttpServer answering(String body) throws Exception {
        // Port 0 takes a free port, read back below.
        HttpServer fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The body length is in bytes, not chars, so non-ASCII text stays correct.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixed.start();
        // A side effect: the app now talks to this server until it is pointed back.
        VideoApplication.apiBaseUrl = "http://127.0.0.1:" + fixed.getAddress().getPort() + "/";
        return fixed;
    }

    private void expectToast(String text) throws Exception {
        AppRun.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // Cleared so the next expectToast cannot pass on this toast.
        ShadowToast.reset();
    }

    @Test
    public void errorAndEmptyAnswersAreTold() throws Exception {
        // A path on the server where no video list is found.
        VideoApplication.apiBaseUrl = server.url("/none/");
        AppRun.start().get().findViewById(R.id.ll_video).performClick();
        expectToast("No Videos Found!");
        HttpServer nullList = answering("{\"list\":null}");
        // Only starting, without opening the Videos tab: the home list's own load must report an
        // empty list.
        AppRun.start();
        expectToast("No Videos Found!");
        nullList.stop(0);

        HttpServer empty = answering("{\"list\":[]}");
        AppRun.start().get().findViewById(R.id.ll_video).performClick();
        expectToast("No Videos Found!");
        empty.stop(0);

        // The port is free once the socket closes, so connecting to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            VideoApplication.apiBaseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        Home_Ac offline = AppRun.start().get();
        // The home list reports a failed connection as Failed!, while the Videos tab reports
        // Error! with the connection error's text.
        expectToast("Failed!");
        offline.findViewById(R.id.ll_video).performClick();
        AppRun.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error! "));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error! Failed to connect"));

        // A channel whose videos answer an error: its page shows nothing and the app goes on.
        HttpServer gone = answering("{\"list\":[{\"id\":\"gone\",\"name\":\"Gone\"}]}");
        // Counts channel requests, so the test waits until one has been answered.
        AtomicInteger errors = new AtomicInteger();
        gone.createContext("/channel/", exchange -> {
            errors.incrementAndGet();
            // 404 with -1 means no response body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        home = AppRun.start().get();
        home.findViewById(R.id.ll_video).performClick();
        AppRun.idleUntil(() -> errors.get() > 0);
        // After the error is counted, a real pause and an idle let the app handle it before the
        // check.
        Thread.sleep(300);
        AppRun.idle();
        // The channel's page never got an adapter.
        assertNull(page(0).getAdapter());
        gone.stop(0);
    }
}
