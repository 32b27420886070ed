/*
 * Runs a tabbed in-app browser with a home screen of site shortcuts and a shuffled list of popular
 * videos, and turns videos found in visited pages into DownloadManager downloads. Each resource a
 * page loads passes through checkResource, which records a direct video URL, a metadata URL or the
 * page kind, and colours the download button. Pressing that button calls handlePageUrl, which
 * either fetches quality links or offers the recorded URL in a sheet, then hands the choice to
 * downloadVideo. Tabs live in a database reached through DatabaseHolder, and every write ends in
 * loadTabs, which replaces the tabs list and the drawer adapter. Several views and the active
 * AgentWeb are static, and the "lastPage" preference in "settingsXml" lets the next onCreateView
 * reopen the last page; initAgentWeb must run before any code that reads agentWeb.
 */
package com.zennemex.allvideodownloader.bookmarks;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zennemex.allvideodownloader.BookmarkDatabase;
import com.zennemex.allvideodownloader.HistoryDatabase;
import com.zennemex.allvideodownloader.HistoryItem;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.SelectionState;
import com.zennemex.allvideodownloader.VideoApplication;
import com.zennemex.allvideodownloader.VideoChooser;
import com.zennemex.allvideodownloader.adapter.VideoAdapter;
import com.zennemex.allvideodownloader.api.ItemClickListener;
import com.zennemex.allvideodownloader.api.VideoApi;
import com.zennemex.allvideodownloader.model.Video;
import com.zennemex.allvideodownloader.model.VideoListResponse;
import com.zennemex.allvideodownloader.tab.Databases.database.DatabaseHolder;
import com.zennemex.allvideodownloader.tab.Tab;
import com.zennemex.allvideodownloader.tab.TabActionListener;
import com.zennemex.allvideodownloader.tab.TabAdapter;
import com.zennemex.allviewshere.AdHelper;
import com.zennemex.allviewshere.AppIntroActivity;
import com.zennemex.allviewshere.Home_Ac;
import com.zennemex.allviewshere.WhatsappAc;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.drasavik.fetch.QualityLinksTask;
import com.drasavik.fetch.VideoInfoTask;
import com.drasavik.sheet.SheetDialogs;
import com.drasavik.util.AppFolders;
import com.drasavik.util.FileUtils;
import com.drasavik.vimeo.VimeoFetchTask;
import com.drasavik.vimeo.entity.VideoEntityJson;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class BrowserFragment extends Fragment implements View.OnClickListener, View.OnKeyListener,TabActionListener {
    /**
     * Requested on creation by methodRequiresTwoPermission; the same array is checked again when
     * EasyPermissions reports a grant for request code 108.
     */
    String[] storagePermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    ViewGroup webContainer;
    ProgressBar progressBar;
    ImageView toolbarMenuButton;
    ImageView tabMenuButton;
    /**
     * Static, so it always points at the button of the most recently created view, and other
     * classes can reach it.
     */
    public static ImageView downloadButton;

    /**
     * Static and set by newInstance before the fragment exists, so whichever instance runs
     * onCreateView next opens it; loadInputUrl sets it back to null so a later recreation falls
     * back to the saved last page.
     */
    static String historyUrl;
    /**
     * Title last reported by BrowserChromeClient; webClient.onPageStarted writes it to the current
     * tab, so at that moment the tab still carries the previous page's title until onReceivedTitle
     * replaces it.
     */
    String pageTitle;
    ImageView reloadButton;
    /**
     * Static address bar shared with other classes; page-start callbacks overwrite it with each
     * loaded URL.
     */
    public static EditText urlField;

    /**
     * Static; its visibility tells onKey whether a WebView still has to be created before a typed
     * URL can load.
     */
    public static RelativeLayout browserLayout;

    /**
     * Static home screen, always shown or hidden opposite to browserLayout by showHome and
     * showBrowser.
     */
    public static RelativeLayout homeLayout;
    LinearLayout facebookLayout;
    LinearLayout instagramLayout;
    LinearLayout dailymotionLayout;
    LinearLayout vimeoLayout;
    LinearLayout twitterLayout;
    LinearLayout whatsappLayout;
    LinearLayout downloadsLayout;
    LinearLayout howToLayout;
    LinearLayout shareLayout;
    LinearLayout addLayout;

    /**
     * Its background is grey while no video is known and the primary colour once one is found,
     * giving the user the found or not-found signal.
     */
    public static CardView downloadCard;

    ImageView homeButton;
    ImageView plusButton;
    ImageView leftButton;
    ImageView rightButton;
    DrawerLayout drawerLayout;
    RecyclerView tabsRecycler;
    TextView tabCountText;
    VideoAdapter videoAdapter;
    /**
     * Shuffled copy of the home videos; click and long-click positions are resolved against this
     * list, not against the cached list in SelectionState.
     */
    LinkedList<Video> videoList;

    /**
     * Direct video URL for the current page; empty means nothing was found. It is cleared at every
     * page start and by resetDownloadButton, and handlePageUrl offers the simple sheet only when
     * it is non-empty.
     */
    String videoUrl = "";
    /**
     * Last resource URL seen on a Dailymotion video page that contained
     * VideoApplication.metadataUrl; handlePageUrl passes it to loadDailymotion. Page starts do not
     * clear it.
     */
    String metadataUrl = "";
    /**
     * Formatted size written later by fetchFileSize; a sheet opened before that task returns shows
     * the size of an earlier URL or an empty string.
     */
    String fileSize = "";
    RecyclerView videoRecycler;
    VideoApi apiService;
    private String vimeoUrl = "";
    private boolean pageLoading = true;
    /**
     * Static reference to the newest AgentWeb; the bookmark menu reads its URL and initAgentWeb
     * attaches the back-key listener to it.
     */
    public static AgentWeb activeAgentWeb;
    /**
     * Replaced by each initAgentWeb call, so button handlers always act on the WebView created
     * last.
     */
    AgentWeb agentWeb;
    public HistoryDatabase historyManager;
    BookmarkDatabase bookmarkManager;
    /**
     * When true, the next doUpdateVisitedHistory clears the WebView's back stack once and sets the
     * flag back to false.
     */
    boolean clearHistoryPending;
    /**
     * Recomputed by checkResource for every loaded resource: GENERAL by default, YOUTUBE on
     * YouTube pages. handlePageUrl refuses to open a sheet while it is YOUTUBE or UNSUPPORTED.
     */
    private UrlType urlType = UrlType.SUPPORTED;
    /**
     * Replaced wholesale by the database list on each loadTabs; tabIndex indexes into it, and the
     * callers that read it catch IndexOutOfBoundsException for the time before the first load
     * returns.
     */
    List<Tab> tabs = new ArrayList<>();
    /**
     * Either "reload" or "stop"; it decides whether the reload button reloads the page or stops
     * loading, and it follows the page-start and page-finish callbacks.
     */
    String reloadState = "reload";

    /**
     * The URL goes into a static field rather than fragment arguments, so it is consumed by the
     * next onCreateView of any instance.
     */
    public static BrowserFragment newInstance(String url) {
        Log.e("kkkk.....", "........oooooooooo........histry_load ::: " + url);
        historyUrl = url;
        return new BrowserFragment();
    }

    /**
     * Only forwards progress to the base class; the visible progress comes from AgentWeb's default
     * indicator.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
        }
    };
    /**
     * Registered with AgentWeb next to the BrowserWebViewClient middleware, which repeats the same
     * page-start, resource and page-finish handling.
     */
    WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            // A new page starts with no video: videoUrl is cleared and the button greyed so a
            // video from the previous page is never offered for this one.
            pageLoading = true;
            videoUrl = "";
            resetDownloadButton();
            try {
                Log.i("", "");
                urlField.setText(str);
                reloadButton.setImageDrawable(ContextCompat.getDrawable(BrowserFragment.this.getActivity(), R.drawable.close_icon));
                reloadState = "stop";
                super.onPageStarted(webView, str, bitmap);
                // Writes the new URL and the last known title to the selected tab; the
                // out-of-range case covers tabs that are not loaded yet.
                try {
                    Tab tab = tabs.get(tabIndex);
                    tab.setTitle(pageTitle);
                    tab.setUrl(str);
                    updateTab(tab);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // Saved so onCreateView can reopen this page on the next launch; showHome writes
                // an empty string to stop that.
                SharedPreferences.Editor editor = BrowserFragment.this.getActivity().getSharedPreferences("settingsXml", Context.MODE_PRIVATE).edit();
                editor.putString("lastPage", str);
                editor.apply();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            super.onPageStarted(webView, str, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            if (!TextUtils.isEmpty(str)) {
                webView.loadUrl(str);
            }
            return super.shouldOverrideUrlLoading(webView, str);
        }


        @Override
        public void onLoadResource(WebView webView, String str) {
            try {
                checkResource(webView, str, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onLoadResource(webView, str);
        }

        @Override
        public void onPageFinished(WebView webView, String str) {
            pageLoading = false;
            try {
                reloadButton.setImageResource(R.drawable.ic_refresh);
                reloadState = "reload";
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            handlePageUrl(false, str);
            super.onPageFinished(webView, str);
        }
    };


    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        hideKeyboard();
        if (browserLayout.getVisibility() != View.VISIBLE) {
            showBrowser();
            initAgentWeb(urlField.getText().toString());
        }
        loadInputUrl();
        return true;
    }

    /**
     * Does nothing when no view holds focus, because there is then no window token to pass.
     */
    public void hideKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The host is cast to Home_Ac, so this fragment can only live in that activity; a different
     * host would throw ClassCastException.
     */
    public void showBrowser() {
        browserLayout.setVisibility(View.VISIBLE);
        homeLayout.setVisibility(View.GONE);
        ((Home_Ac) getContext()).setHomeShown(false);
    }

    /**
     * Clearing "lastPage" makes the next launch open the home screen instead of the last site.
     */
    public void showHome() {
        browserLayout.setVisibility(View.GONE);
        homeLayout.setVisibility(View.VISIBLE);
        ((Home_Ac) getContext()).setHomeShown(true);

        SharedPreferences.Editor editor = getActivity().getSharedPreferences("settingsXml", Context.MODE_PRIVATE).edit();
        editor.putString("lastPage", "");
        editor.apply();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Views are looked up before loadTabs and setupHomeButtons run, because both use them. The
        // start page is then chosen in order: a history URL from newInstance, else the saved last
        // page, else the home screen.
        View root = layoutInflater.inflate(R.layout.acvity_browser1, viewGroup, false);

        Log.e("kkkk.....", ".......onCreateView.....0000000000000000......" + historyUrl);
        historyManager = new HistoryDatabase(getActivity());
        bookmarkManager = new BookmarkDatabase(getActivity());
        webContainer = (ViewGroup) root.findViewById(R.id.layout_webview);
        downloadButton = (ImageView) root.findViewById(R.id.fab_download);
        downloadCard = (CardView) root.findViewById(R.id.cvDownloadBrowser);
        downloadButton.setOnClickListener(this);
        drawerLayout = (DrawerLayout) root.findViewById(R.id.drawerLayoutMain);
        urlField = (EditText) root.findViewById(R.id.editTextSearchBrowser);

        reloadButton = (ImageView) root.findViewById(R.id.imageViewBrowserReload);
        tabsRecycler = (RecyclerView) root.findViewById(R.id.recyclerViewTabs);
        tabCountText = (TextView) root.findViewById(R.id.textViewBrowseTabCount);
        browserLayout = (RelativeLayout) root.findViewById(R.id.relativeLayoutBrowserWebviewContent);
        homeLayout = (RelativeLayout) root.findViewById(R.id.relativeLayout_main);
        tabMenuButton = (ImageView) root.findViewById(R.id.imageViewTabMenu);
        toolbarMenuButton = (ImageView) root.findViewById(R.id.imageViewBrowserToolbarMenu);
        homeButton = (ImageView) root.findViewById(R.id.imageViewDrawerHomeButton);
        plusButton = (ImageView) root.findViewById(R.id.imageViewDrawerPlusButton);
        leftButton = (ImageView) root.findViewById(R.id.imageViewDrawer_left);
        rightButton = (ImageView) root.findViewById(R.id.imageViewDrawer_right);
        reloadButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        toolbarMenuButton.setOnClickListener(this);
        tabMenuButton.setOnClickListener(this);

        // Asynchronous: the tabs list stays empty until the database read returns, which is why
        // tab updates tolerate a missing index.
        loadTabs();
        urlField.clearFocus();
        urlField.setOnKeyListener(this);
        tabCountText.setOnClickListener(this);
        // Asks for storage access once at creation; if both permissions are already held, nothing
        // is shown.
        methodRequiresTwoPermission();
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar1);
        videoRecycler = (RecyclerView) root.findViewById(R.id.recyclerView);
        facebookLayout = (LinearLayout) root.findViewById(R.id.Rvfb);
        instagramLayout = (LinearLayout) root.findViewById(R.id.Rvinstra);
        dailymotionLayout = (LinearLayout) root.findViewById(R.id.Rvdaily);
        vimeoLayout = (LinearLayout) root.findViewById(R.id.RvVimeo);
        twitterLayout = (LinearLayout) root.findViewById(R.id.RvRvtwi);
        whatsappLayout = (LinearLayout) root.findViewById(R.id.RvWp);
        downloadsLayout = (LinearLayout) root.findViewById(R.id.Rvdownload);
        howToLayout = (LinearLayout) root.findViewById(R.id.Rvhowto);
        shareLayout = (LinearLayout) root.findViewById(R.id.Rvshareapp);
        addLayout = (LinearLayout) root.findViewById(R.id.Rvadd);


        setupHomeButtons();
        // initAgentWeb already loads the URL. The following loadInputUrl clears historyUrl so it
        // is not reopened, and it loads again only if the address bar already holds text.
        if (!TextUtils.isEmpty(historyUrl)) {
            showBrowser();
            initAgentWeb(historyUrl);

            loadInputUrl();
        } else {

        String lastPage = getActivity().getSharedPreferences("settingsXml", Context.MODE_PRIVATE).getString("lastPage", "");
        if (!lastPage.equals("")) {
            showBrowser();
            initAgentWeb(lastPage);

            loadInputUrl();
        } else {
            showHome();
        }
        }

        // The home list is cached in SelectionState, so the network is hit only when the cache is
        // null or empty; a recreated view reuses it, shuffled anew.
        if (SelectionState.getInstance().getHomeVideos() == null || SelectionState.getInstance().getHomeVideos().size() == 0) {
            loadDailymotionVideos();
        } else {
            showVideoList(SelectionState.getInstance().getHomeVideos());
        }

        return root;
    }

    /**
     * Menu actions: intro screen, bookmarks, history, new home tab, and bookmarking the current
     * page with the static title and the active WebView's URL.
     */
    public void showMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId()) {
                    case R.id.action_appintro:
                        startActivity(new Intent(getActivity(), AppIntroActivity.class));
                        break;
                    case R.id.action_bookmark:
                        Home_Ac.showBookmarks();
                        break;
                    case R.id.action_histry:
                        Home_Ac.showHistory();
                        break;
                    case R.id.action_newtab:
                        // An empty URL marks a home-screen tab; addTab inserts it and then reloads
                        // the drawer list.
                        Tab tab = new Tab();
                        tab.setUrl("");
                        tab.setTitle(getString(R.string.HOME_SCREEN));
                        addTab(tab);
                        Answers.getInstance().logCustom(new CustomEvent("menu home-right top-corner").putCustomAttribute("new tab added", 1));
                        Toast.makeText(getActivity(), "Tab added", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.add_bookmark:
                        // Skipped when no WebView has been created yet, because there is no URL to
                        // store.
                        if (activeAgentWeb != null) {
                            bookmarkManager.addBookmark(currentPageTitle, activeAgentWeb.getWebCreator().getWebView().getUrl());
                            return true;
                        }
                        break;
                }
                return true;
            }
        });
        popupMenu.inflate(R.menu.main_mepopup);
        popupMenu.show();
    }


    /**
     * Static copy of the latest received page title, written by BrowserChromeClient and read when
     * a bookmark is added.
     */
    public static String currentPageTitle;


    @Override
    public void onTabClick(Tab tab, int i) {
        tabIndex = i;
        drawerLayout.closeDrawer(Gravity.START);
        if (tab.getUrl().equals("")) {
            urlField.setText("");
            showHome();
        } else {
            initAgentWeb(tab.getUrl());
            showBrowser();
        }
    }

    @Override
    public void onTabDelete(Tab tab, int i) {
        deleteTab(tab);
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_download:
                // Uses the WebView's own current URL, not the address bar text, and
                // showDialog=true so a quality or download sheet is shown.
                handlePageUrl(true, agentWeb.getWebCreator().getWebView().getUrl());
                return;
            case R.id.imageViewBrowserReload:
                Answers.getInstance().logCustom(new CustomEvent("home screen").putCustomAttribute("reload", 1));
                // Reload switches the icon to close; stop halts loading, clears the address bar
                // and switches back, keeping reloadState in step with the icon.
                if (reloadState.equals("reload")) {
                    try {
                        agentWeb.getWebCreator().getWebView().reload();
                        reloadButton.setImageResource(R.drawable.close_icon);
                        reloadState = "stop";
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    agentWeb.getWebCreator().getWebView().stopLoading();
                    urlField.setText("");
                    reloadButton.setImageResource(R.drawable.ic_refresh);
                    reloadState = "reload";
                }
                return;
            case R.id.imageViewBrowserToolbarMenu:
                Answers.getInstance().logCustom(new CustomEvent("tab drawer").putCustomAttribute("right", 1));

                showMenu(view);
                return;
            case R.id.imageViewDrawerHomeButton:
                Answers.getInstance().logCustom(new CustomEvent("tab drawer").putCustomAttribute("home btn-middle", 1));
                drawerLayout.closeDrawer(Gravity.START);
                showHome();
                return;
            case R.id.imageViewDrawerPlusButton:
                Answers.getInstance().logCustom(new CustomEvent("tab drawer").putCustomAttribute("new tab added", 1));
                Tab tab = new Tab();
                tab.setUrl("");
                tab.setTitle(getString(R.string.HOME_SCREEN));
                addTab(tab);
                Toast.makeText(getActivity(), "New Tab Added", Toast.LENGTH_LONG).show();
                return;
            case R.id.imageViewDrawer_left:
                Answers.getInstance().logCustom(new CustomEvent("tab drawer").putCustomAttribute("left", 1));
                // Back walks the WebView history; with nothing left to go back to, the home screen
                // is shown. Both act only while the browser is visible.
                if (browserLayout.getVisibility() == View.VISIBLE) {
                    if (agentWeb.getWebCreator().getWebView().canGoBack()) {
                        agentWeb.getWebCreator().getWebView().goBack();
                    } else {
                        showHome();
                    }
                }
                drawerLayout.closeDrawer(Gravity.START);
                return;
            case R.id.imageViewDrawer_right:
                Answers.getInstance().logCustom(new CustomEvent("tab drawer").putCustomAttribute("right", 1));
                if (browserLayout.getVisibility() == View.VISIBLE && agentWeb.getWebCreator().getWebView().canGoForward()) {
                    agentWeb.getWebCreator().getWebView().goForward();
                }
                drawerLayout.closeDrawer(Gravity.START);
                return;
            case R.id.imageViewTabMenu:
                showClearTabsDialog();
                return;
            case R.id.textViewBrowseTabCount:
                // Tapping the tab count toggles the tab drawer.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                    return;
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * EasyPermissions calls this annotated method again when request 108 is granted; if the
     * permissions are already held, it returns without asking.
     */
    @AfterPermissionGranted(108)
    private void methodRequiresTwoPermission() {
        if (!EasyPermissions.hasPermissions(getActivity(), this.storagePermissions)) {
            EasyPermissions.requestPermissions(getActivity(), getString(R.string.camera_and_location_rationale), 108, this.storagePermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 16061) {
            methodRequiresTwoPermission();
        }
    }


    /**
     * Middleware WebViewClient that AgentWeb calls for navigation events; its methods reach
     * fragment state through BrowserFragment.this rather than the stored owner.
     */
    class BrowserWebViewClient extends MiddlewareWebClientBase {
        final BrowserFragment owner;

        BrowserWebViewClient(BrowserFragment fragment) {
            Log.e("kkkkkkkkkkkkk", "webFragment...webFragment...." + fragment);
            this.owner = fragment;
        }

        @Override
        public final void doUpdateVisitedHistory(WebView webView, String str, boolean isReload) {
            super.doUpdateVisitedHistory(webView, str, isReload);
            if (BrowserFragment.this.clearHistoryPending) {
                BrowserFragment.this.clearHistoryPending = false;
                BrowserFragment.this.agentWeb.getWebCreator().getWebView().clearHistory();
            }
            BrowserFragment.this.resetDownloadButton();

            Log.e("lllllllllllllllll", "doUpdateVisitedHistory........msVar......");

        }

        @Override
        public final void onLoadResource(WebView webView, String str) {
            try {
                BrowserFragment.this.checkResource(webView, str, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onLoadResource(webView, str);
        }

        @Override
        public final void onPageFinished(WebView webView, String str) {
            super.onPageFinished(webView, str);
            BrowserFragment.this.pageLoading = false;
            try {
                BrowserFragment.this.reloadButton.setImageResource(R.drawable.ic_refresh);
                BrowserFragment.this.reloadState = "reload";
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            BrowserFragment.this.handlePageUrl(false, str);
        }

        @Override
        public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            super.onPageStarted(webView, str, bitmap);
            BrowserFragment.this.pageLoading = true;
            BrowserFragment.this.videoUrl = "";
            BrowserFragment.this.resetDownloadButton();
            try {
                Log.i("", "");
                BrowserFragment.urlField.setText(str);
                BrowserFragment.this.reloadButton.setImageDrawable(ContextCompat.getDrawable(BrowserFragment.this.getActivity(), R.drawable.close_icon));
                BrowserFragment.this.reloadState = "stop";
                super.onPageStarted(webView, str, bitmap);
                try {
                    Tab tab = BrowserFragment.this.tabs.get(BrowserFragment.this.tabIndex);
                    tab.setTitle(webView.getTitle());
                    tab.setUrl(str);
                    BrowserFragment.this.updateTab(tab);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                SharedPreferences.Editor edit = BrowserFragment.this.getActivity().getSharedPreferences("settingsXml", Context.MODE_PRIVATE).edit();
                edit.putString("lastPage", str);
                edit.apply();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            super.onPageStarted(webView, str, bitmap);
        }
    }

    /**
     * Middleware chrome client; each received title updates the static title, the selected tab and
     * the history database.
     */
    class BrowserChromeClient extends MiddlewareWebChromeBase {
        final BrowserFragment owner;

        BrowserChromeClient(BrowserFragment fragment) {
            this.owner = fragment;
        }

        @Override
        public final void onReceivedTitle(WebView webView, String str) {
            super.onReceivedTitle(webView, str);
            BrowserFragment.this.pageTitle = str;
            BrowserFragment.currentPageTitle = BrowserFragment.this.pageTitle;
            try {
                // Out-of-range indexes are caught because titles can arrive before the tab list is
                // loaded.
                Tab tab = BrowserFragment.this.tabs.get(BrowserFragment.this.tabIndex);
                tab.setTitle(str);
                tab.setUrl(webView.getUrl());
                BrowserFragment.this.updateTab(tab);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // Every title event adds one history entry, so a page that changes its title records
            // more than one row.
            HistoryItem historyItem;
            historyItem = new HistoryItem();
            historyItem.title = BrowserFragment.this.pageTitle;
            historyItem.url = webView.getUrl();
            BrowserFragment.this.historyManager.addItem(historyItem);
        }
    }

        public String buildDownloadPath() {
            String downloadsDir = Environment.getExternalStorageDirectory() + File.separator + AppFolders.downloadDirectory + File.separator;
            if (!new File(downloadsDir).exists()) {
                new File(downloadsDir).mkdir();
            }
            return "file://" + downloadsDir + "/Video_" + new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss").format(new Date()) + ".mp4";
        }


        /**
         * Called by page script through the "browser" bridge on a non-UI thread, so the work is
         * posted to the UI thread; it is ignored unless the current page is on facebook.com.
         */
        @JavascriptInterface
        public void getVideoData(final String str) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFacebookPage()) {
                        return;
                    }
                    highlightDownloadButton();
                    onVideoUrlFound(str);
                }
            });
        }

        /**
         * A string containing "undefined" only animates the button and is not stored. A real URL
         * becomes videoUrl and starts a size fetch; any exception is shown as a toast.
         */
        final void onVideoUrlFound(String str) {
            if (str != null) {
                try {
                    animateView(downloadButton);
                    if (!str.contains("undefined")) {
                        videoUrl = str;
                        fetchFileSize(str);
                    }
                } catch (Exception e) {
                    String message = e.toString();
                    Toast.makeText(getActivity(), "Download Failed: " + message, Toast.LENGTH_LONG).show();
                }
            }
        }

    @SuppressLint({"JavascriptInterface"})
    private void initAgentWeb(String str) {
        agentWeb = AgentWeb.with(this).setAgentWebParent(webContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)).useDefaultIndicator().setSecurityType(AgentWeb.SecurityType.STRICT_CHECK).interceptUnkownUrl().setWebChromeClient(chromeClient).setWebViewClient(webClient).useMiddlewareWebChrome(new BrowserChromeClient(this)).useMiddlewareWebClient(new BrowserWebViewClient(this)).createAgentWeb().ready().go(str);
        android.webkit.WebSettings settings = agentWeb.getWebCreator().getWebView().getSettings();
        settings.setPluginState(android.webkit.WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setBuiltInZoomControls(true);
        settings.setSaveFormData(true);
        settings.getUserAgentString();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        agentWeb.getWebCreator().getWebView().addJavascriptInterface(this, "browser");
        // Cookies are accepted and synced so that pages keep their sessions; startDownload later
        // sends those cookies with its requests.
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().setAcceptCookie(true);
        CookieSyncManager.getInstance().startSync();
        activeAgentWeb = agentWeb;

        // Back goes through WebView history; at its start a visible WebView gives way to the home
        // screen. Otherwise false is returned so the activity handles back itself.
        View.OnKeyListener backKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) view;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            ((Home_Ac) BrowserFragment.this.getContext()).setHomeShown(false);
                            webView.goBack();
                            return true;
                        } else if (webView.getVisibility() == View.VISIBLE) {
                            ((Home_Ac) BrowserFragment.this.getContext()).setHomeShown(false);
                            urlField.setText("");
                            showHome();
                            return true;
                        } else {
                            ((Home_Ac) BrowserFragment.this.getContext()).setHomeShown(true);
                        }
                    }
                }
                return false;
            }
        };
        activeAgentWeb.getWebCreator().getWebView().setOnKeyListener(backKeyListener);
    }

    private void loadInputUrl() {
        historyUrl = null;
        String input = urlField.getText().toString().trim();
        if (input.length() > 0 && !input.toLowerCase().contains("youtu.be") && !input.toLowerCase().contains("youtube.com")) {
            if (!input.startsWith("http://") && !input.startsWith("https://")) {
                if (Patterns.WEB_URL.matcher(input).matches()) {
                    agentWeb.getWebCreator().getWebView().loadUrl("http://" + input);
                    urlField.setText("http://" + input);
                    return;
                }
                agentWeb.getWebCreator().getWebView().loadUrl(String.format("https://www.google.com/search?q=%s -site:youtube.com", Uri.encode(input)));
                urlField.setText(String.format("https://www.google.com/search?q=%s -site:youtube.com", Uri.encode(input)));
                return;
            }
            agentWeb.getWebCreator().getWebView().loadUrl(input);
        }
    }

    @JavascriptInterface
    public void processVideo(final String str, final String info) {
        Log.e("llll..BrowserAct", str);
        Log.e("lllll.....", ".......processVideo..." + str);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFacebookPage()) {
                    return;
                }
                videoUrl = str;
                showDownloadReady();
                fetchFileSize(videoUrl);
            }
        });
    }

    // The "browser" bridge serves the script that checkResource puts into Facebook pages; calls
    // from any other page are ignored.
    private boolean isFacebookPage() {
        // String.valueOf turns a null URL into the text "null", which parses to a URI without a
        // host, so the check returns false instead of throwing.
        String host = Uri.parse(String.valueOf(agentWeb.getWebCreator().getWebView().getUrl())).getHost();
        // For example m.facebook.com passes through the suffix test, while a host such as
        // notfacebook.com fails both tests.
        return host != null && (host.equals("facebook.com") || host.endsWith(".facebook.com"));
    }

    /**
     * showDialog is true from the download button and false from page-finish callbacks. The URL
     * must match WEB_URL, and with showDialog an empty URL is rejected. Dailymotion pages use the
     * stored metadataUrl, Vimeo pages use the page URL, and any other page opens the simple sheet
     * only when a direct videoUrl is known.
     */
    private void handlePageUrl(boolean showDialog, String str) {
        if ((!showDialog || !TextUtils.isEmpty(str)) && Patterns.WEB_URL.matcher(str).matches()) {
            if (!showDialog || urlType != UrlType.YOUTUBE) {
                if (!showDialog || urlType != UrlType.UNSUPPORTED) {
                    if (str.contains("dailymotion")) {
                        loadDailymotion(agentWeb.getWebCreator().getWebView(), metadataUrl, showDialog);
                    } else if (str.contains("vimeo")) {
                        loadVimeo(agentWeb.getWebCreator().getWebView(), str, showDialog);
                    } else if (!videoUrl.isEmpty() && showDialog) {
                        SheetDialogs.showSimpleSheet(getActivity(), FileUtils.getFileNameFromUrl(videoUrl), fileSize, new SheetDialogs.SheetListener() {
                            @Override
                            public void onDismissed() {
                            }

                            @Override
                            public void onItemSelected(String str) {
                                downloadVideo(str, videoUrl);
                            }
                        }).show();

                    }
                }
            }
        }
    }

    /**
     * str is the resource being loaded and url is the page showing it. Page-level branches are
     * tested first, so on Facebook and YouTube pages resources are never matched against the video
     * patterns. urlType resets to GENERAL on every call, so the YOUTUBE mark lasts only until a
     * resource arrives on a different page.
     */
    private void checkResource(WebView webView, String str, boolean showDialog) {
        urlType = UrlType.GENERAL;
        String url = agentWeb.getWebCreator().getWebView().getUrl();
        if (url.contains("facebook.com")) {
            // inject the page script, then run it once the page has loaded
            agentWeb.getWebCreator().getWebView().loadUrl(AppFolders.facebookScript);
            agentWeb.getWebCreator().getWebView().loadUrl("javascript:( window.onload=prepareVideo)()");
        } else if (url.startsWith("https://youtu.be/") || url.contains("youtube.com")) {
            urlType = UrlType.YOUTUBE;
            resetDownloadButton();
        } else if (isInstagramVideo(str)) {
            fetchFileSize(str);
            videoUrl = str;
            showDownloadReady();
        } else if (isVideoStreamUrl(str)) {
            fetchFileSize(str);
            videoUrl = str;
            showDownloadReady();
        } else if (url.contains("dailymotion") && url.contains("video") && str.toLowerCase().contains(VideoApplication.metadataUrl.toLowerCase())) {
            metadataUrl = str;
            highlightDownloadButton();
        }
    }

    /**
     * For a page URL with 12345 after the 18-character prefix, the id is 12345 and the task
     * fetches VideoApplication.vimeoPlayerUrl followed by 12345; the watch page is skipped.
     */
    private void loadVimeo(WebView webView, String str, final boolean showDialog) {
        vimeoUrl = str;
        // the part after "https://vimeo.com/" (18 characters) is the video id
        if (!(webView.getUrl().substring(18) == null || webView.getUrl().substring(18).isEmpty() || str.equalsIgnoreCase("https://vimeo.com/watch"))) {
            String videoId = webView.getUrl().substring(18);
            new VimeoFetchTask(getActivity(), VideoApplication.vimeoPlayerUrl + videoId, showDialog, new VimeoFetchTask.FetchListener() {
                @Override
                public void onFetchStarted() {
                    // An empty list sheet is shown as the loading state while the task runs.
                    if (showDialog) {
                        SheetDialogs.createListSheet(getActivity()).show();
                    }
                }

                @Override
                public void onFetchFailed() {
                    // With a dialog, a sheet with no items is shown; without one, the button goes
                    // grey because no quality was found.
                    if (showDialog) {
                        SheetDialogs.showListSheet(BrowserFragment.this.getActivity(), "", null, new SheetDialogs.SheetListener() {
                            @Override
                            public void onDismissed() {
                            }

                            @Override
                            public void onItemSelected(String str) {
                            }
                        });
                    } else {
                        resetDownloadButton();
                    }
                }

                @Override
                public void onFetchSucceeded(final HashMap<String, VideoEntityJson> hashMap, String str) {
                    if (hashMap != null && !hashMap.isEmpty()) {
                        showDownloadReady();
                        if (showDialog) {
                            SheetDialogs.showVideoListSheet(getActivity(), str, new ArrayList<String>(hashMap.keySet()), hashMap, new SheetDialogs.SheetListener() {
                                @Override
                                public void onItemSelected(String str) {
                                    downloadVideo(str, hashMap.get(str).url);
                                }

                                @Override
                                public void onDismissed() {
                                }
                            });
                        } else {
                            showDownloadReady();
                        }
                    }
                }
            }).execute();
        }
    }

    /**
     * The metadataUrl parameter shadows the field. Only a value containing "video" starts the
     * task; anything else, including the empty default, greys the button.
     */
    public void loadDailymotion(WebView webView, String metadataUrl, final boolean showDialog) {

        if (metadataUrl != null && metadataUrl.contains("video")) {
            new QualityLinksTask(getContext(), metadataUrl, showDialog, new QualityLinksTask.LinksCallback() {
                @Override
                public void onStart() {
                    if (showDialog) {
                        SheetDialogs.createListSheet(getContext()).show();
                    }
                }


                @Override
                public void onFailure() {
                    Log.e("lllll.......", "fab_download.....z..arrayList.......onFailure..........." + showDialog);
                    if (showDialog) {
                        SheetDialogs.showListSheet(getActivity(), "", null, new SheetDialogs.SheetListener() {
                            @Override
                            public void onDismissed() {
                            }

                            @Override
                            public void onItemSelected(String str) {
                            }
                        });
                    } else {
                        resetDownloadButton();
                    }
                }


                @Override
                public void onSuccess(final LinkedHashMap<String, String> linkedHashMap, String str) {
                    Log.e("lllll.......", "fab_download.....z..arrayList.......onSuccess..........." + linkedHashMap + "..............str" + str);
                    if (linkedHashMap != null) {
                        Log.i("llll..BrowserAct", "onSuccess:aa " + String.valueOf(new ArrayList(linkedHashMap.keySet())));
                        if (!linkedHashMap.isEmpty()) {
                            if (showDialog) {
                                SheetDialogs.showStringListSheet(getActivity(), str, new ArrayList<String>(linkedHashMap.keySet()), linkedHashMap, new SheetDialogs.SheetListener() {
                                    @Override
                                    public void onItemSelected(String str) {
                                        downloadVideo(str, linkedHashMap.get(str));
                                    }

                                    @Override
                                    public void onDismissed() {
                                    }
                                });
                            } else {
                                showDownloadReady();
                            }
                        }
                    }
                }
            }).execute();
        } else {
            resetDownloadButton();
        }
    }

    /**
     * A resource counts as an Instagram video only if it matches one of the fixed prefixes or
     * substrings and also contains ".mp4" anywhere.
     */
    private boolean isInstagramVideo(String str) {
        return str != null && (str.startsWith("https://instagram.flhe7-1.fna.fbcdn.net/vp/") || str.startsWith("https://scontent.cdninstagram.com/vp/") || str.startsWith("https://www.instagram.com/p/") || str.startsWith("https://instagram.flhe3-1.fna.fbcdn.net/vp/") || str.contains("fna.fbcdn.net/vp/") || str.contains("https://instagram.flhe")) && str.contains(".mp4");
    }

    private boolean isVideoStreamUrl(String str) {
        if (!(str.startsWith("https://video") || str.startsWith("video.twimg.com"))) {
            return false;
        }
        if (!str.contains(".mp4?tag") && !str.endsWith(".mp4")) {
            return false;
        }
        return true;
    }

    /**
     * The length request runs on a background thread and the formatting on the UI thread;
     * overlapping calls each write fileSize, so the last to finish wins.
     */
    private void fetchFileSize(final String str) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return fetchSize((Void[]) params);
            }


            @Override
            protected void onPostExecute(Object result) {
                onSizeFetched((Long) result);
            }

            public Long fetchSize(Void... params) {
                return FileUtils.getContentLength(str);
            }

            public void onSizeFetched(Long size) {
                super.onPostExecute(size);
                fileSize = FileUtils.formatSize(size, getContext());
            }
        }.execute(new Void[0]);
    }

    /**
     * Without write permission the request is made and the method returns, so the user has to
     * choose again after granting. The name is the label plus the current milliseconds, for
     * example 720p at millis 1000 gives 720p_1000.mp4, and an existing file with that name stops
     * the download.
     */
    private void downloadVideo(String str, String url) {
        Log.e("aaaaa.......", "downloadVideo.....z..str....... ::::::::::::::::: " + str);
        Log.e("aaaaa.......", "downloadVideo.....z..str2...... ::::::::::::::::: " + url);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }

        Object systemService = getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        if (systemService instanceof DownloadManager) {
            String fileName = String.format("%s_%s.mp4", str, System.currentTimeMillis());
            File file = new File(AppFolders.downloadDirectory, fileName);
            String relativePath = file.getPath();
            String fullPath = Environment.getExternalStorageDirectory() + "/" + relativePath;
            Log.e("aaaaa....", ".......DM..........str.............. ::: " + fullPath);
            if (new File(fullPath).exists()) {
                Toast toast = Toast.makeText(getActivity(), "File Already Exists", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();

                return;
            }


            Toast toast = Toast.makeText(getActivity(), getString(R.string.download_started), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();

            // nextInt(3) gives 0, 1 or 2: 1 shows an ad or the rate prompt, 2 shows the rate
            // dialog to non-premium users and an ad or rate prompt to premium users, and 0 shows
            // nothing.
            Random randomNumbers = new Random();
            int next = randomNumbers.nextInt(3);
            Log.d("r----", "download video--- - " + next);
            if (next == 1) {
                AdHelper.showAdOrRate(getContext());
            } else if (next == 2) {
                if (!VideoApplication.isPremium()) {
                    AdHelper.showRateDialog(getContext());
                } else {
                    AdHelper.showAdOrRate(getContext());
                }
            }
            DownloadManager downloadManager = (DownloadManager) systemService;
            Request request = new Request(Uri.parse(url));
            String requestFileName = fileName;


            // When the folder is created here, the request is sent and the method returns; when it
            // already exists, or mkdir fails and is only logged, the same destination is requested
            // below.
            if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) != null) {
                File downloadDir = new File(Environment.getExternalStorageDirectory(), AppFolders.downloadDirectory);
                if (!downloadDir.exists()) {
                    if (downloadDir.mkdir()) {
                        String path1 = new File(AppFolders.downloadDirectory, requestFileName).getPath();
                        String name1 = new File(AppFolders.downloadDirectory, requestFileName).getName();
                        Log.e("aaaaa....", "Download's relative path::: " + path1);
                        Log.e("aaaaa....", ".......DM.....Download's relative path ::: " + Environment.getExternalStorageDirectory() + "/" + path1);
                        Log.e("aaaaa....", ".......DM.....DOWNLOAD_DIRECTORY...... ::: " + AppFolders.downloadDirectory);
                        Log.e("aaaaa....", ".......DM..........path1.............. ::: " + name1);

                        request.setDestinationInExternalPublicDir(AppFolders.downloadDirectory, name1);
                        request.allowScanningByMediaScanner();
                        downloadManager.enqueue(request);

                        return;
                    }
                    Log.e("aaaaa....", "Could not create '%s' directory" + AppFolders.downloadDirectory);
                }
                String path1 = new File(AppFolders.downloadDirectory, requestFileName).getPath();
                String name1 = new File(AppFolders.downloadDirectory, requestFileName).getName();
                Log.e("aaaaa....", "Download's relative path::: " + path1);
                Log.e("aaaaa....", ".......DM.....Download's relative path ::: " + Environment.getExternalStorageDirectory() + "/" + path1);
                Log.e("aaaaa....", ".......DM.....DOWNLOAD_DIRECTORY...... ::: " + AppFolders.downloadDirectory);
                Log.e("aaaaa....", ".......DM..........path1.............. ::: " + name1);


                request.setDestinationInExternalPublicDir(AppFolders.downloadDirectory, name1);
                request.allowScanningByMediaScanner();
                downloadManager.enqueue(request);
            }
            return;
        }
        // Reached only when the download service is not a DownloadManager; nothing is downloaded.
        Log.e("aaaaa....", "Unexpected download manager type");
    }

    @SuppressLint({"ResourceAsColor"})
    public void resetDownloadButton() {
        try {

            downloadCard.setCardBackgroundColor(getResources().getColor(R.color.color_gray_1));
            videoUrl = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                downloadButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_gray_1)));
            } else {
                downloadButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_gray_1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"ResourceAsColor"})
    private void highlightDownloadButton() {
        try {

            downloadCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                downloadButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorPrimary)));
            } else {
                downloadButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lights the button and plays its pulse animation, used whenever a download becomes possible.
     */
    private void showDownloadReady() {
        highlightDownloadButton();
        animateView(downloadButton);
    }

    /**
     * The animation's own duration is replaced with 100 ms.
     */
    private void animateView(View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.she_btnim);
        animation.setDuration(100);
        view.startAnimation(animation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. After a clear, loadTabs finds an empty
     * table and inserts one home tab, so the drawer ends with a single tab and a count of 1.
     */
    public void showClearTabsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Clear");
        builder.setMessage("Clear all browsing Tabs?").setCancelable(false).setPositiveButton("Clear", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                clearTabs();
                // The database delete runs later on a background thread; the adapter shown
                // afterwards is replaced when loadTabs returns.
                tabsRecycler.getAdapter().notifyDataSetChanged();

            }
        }).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Reads every tab off the UI thread and gets null when the fragment is detached. An empty
     * table gets a home tab inserted, which triggers another load; otherwise a new adapter, the
     * count text and the tabs field are set together.
     */
    private void loadTabs() {
        new AsyncTask() {


            @Override
            protected Object doInBackground(Object[] params) {
                return fetchTabs((Void[]) params);
            }


            @Override
            protected void onPostExecute(Object result) {
                showTabs((List<Tab>) result);
            }

            public List<Tab> fetchTabs(Void... params) {
                if (getActivity() != null) {
                    return DatabaseHolder.getInstance(getActivity().getApplicationContext()).getDatabase().tabDao().getAll();
                }
                return null;
            }

            public void showTabs(List<Tab> list) {
                super.onPostExecute(list);
                if (list == null) {
                    return;
                }
                if (list.size() <= 0) {
                    Tab tab = new Tab();
                    tab.setTitle(getString(R.string.HOME_SCREEN));
                    tab.setUrl("");
                    addTab(tab);
                } else if (getActivity() != null) {

                    TabAdapter tabAdapter = new TabAdapter(list, BrowserFragment.this, getActivity());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    if (tabsRecycler != null) {
                        tabsRecycler.setLayoutManager(linearLayoutManager);
                        tabsRecycler.setAdapter(tabAdapter);
                        tabCountText.setText(String.valueOf(list.size()));
                        tabs = list;
                    }
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Inserts on a background thread, then reloads the list; tabIndex is not moved to the new tab.
     */
    public void addTab(final Tab tab) {
        new AsyncTask() {


            @Override
            protected Object doInBackground(Object[] params) {
                return insertTab((Void[]) params);
            }


            @Override
            protected void onPostExecute(Object result) {
                reloadTabs((Void) result);
            }

            public Void insertTab(Void... params) {
                if (getActivity() == null) {
                    return null;
                }
                DatabaseHolder.getInstance(getActivity().getApplicationContext()).getDatabase().tabDao().insert(tab);
                return null;
            }

            public void reloadTabs(Void result) {
                super.onPostExecute(result);
                loadTabs();
            }
        }.execute(new Void[0]);
    }

    /**
     * Deletes the row on a background thread and requests a reload of the list from there.
     */
    public void deleteTab(final Tab tab) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return deleteFromDb((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                onDeleted((Void) result);
            }

            public Void deleteFromDb(Void... params) {
                if (getActivity() == null) {
                    return null;
                }
                DatabaseHolder.getInstance(getActivity().getApplicationContext()).getDatabase().tabDao().delete(tab);
                loadTabs();
                return null;
            }

            public void onDeleted(Void result) {
                super.onPostExecute(result);
            }
        }.execute(new Void[0]);
    }

    /**
     * Called on every page start and title change; each update ends in a full loadTabs, which
     * builds a new adapter.
     */
    public void updateTab(final Tab tab) {
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return updateInDb((Void[]) params);
            }


            @Override
            protected void onPostExecute(Object result) {
                reloadTabs((Void) result);
            }

            public Void updateInDb(Void... params) {
                if (getActivity() != null) {
                    DatabaseHolder.getInstance(getActivity().getApplicationContext()).getDatabase().tabDao().update(tab);
                }
                return null;
            }

            public void reloadTabs(Void result) {
                super.onPostExecute(result);
                loadTabs();
            }
        }.execute(new Void[0]);
    }

    /**
     * Deletes every tab; the reload that follows recreates a single home tab.
     */
    public void clearTabs() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return clearAllFromDb((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                reloadTabs((Void) result);
            }

            public Void clearAllFromDb(Void... params) {
                if (getActivity() == null) {
                    return null;
                }
                DatabaseHolder.getInstance(getActivity().getApplicationContext()).getDatabase().tabDao().deleteAll();
                return null;
            }

            public void reloadTabs(Void result) {
                super.onPostExecute(result);
                loadTabs();
            }
        }.execute(new Void[0]);
    }

    /**
     * SUPPORTED is only the starting value; checkResource sets GENERAL or YOUTUBE, and
     * handlePageUrl also blocks dialogs for UNSUPPORTED.
     */
    private enum UrlType {
        SUPPORTED,
        GENERAL,
        UNSUPPORTED,
        YOUTUBE
    }

    /**
     * Index into tabs of the tab that receives URL and title updates; starts at the first tab and
     * changes only in onTabClick.
     */
    private int tabIndex = 0;

    /**
     * Each site shortcut writes its start URL into the address bar, builds a WebView from that
     * text and shows the browser; WhatsApp, downloads, help, share and add open other screens or
     * add a tab instead.
     */
    public void setupHomeButtons() {
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logCustom(new CustomEvent("Home screen").putCustomAttribute("Facebook", 1));

                urlField.setText("https://m.facebook.com");
                initAgentWeb(urlField.getText().toString());
                showBrowser();
            }
        });
        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logCustom(new CustomEvent("Home screen").putCustomAttribute("Insta", 1));

                // nextInt(3) returns 1 one time in three, which is when an ad or rate prompt is
                // shown before the site opens.
                Random randomNumbers = new Random();
                int next = randomNumbers.nextInt(3);
                Log.d("r--browser--", "randome number - " + next);
                if (next == 1) {
                    AdHelper.showAdOrRate(getContext());
                }
                urlField.setText("https://www.instagram.com");
                initAgentWeb(urlField.getText().toString());
                showBrowser();
            }
        });
        dailymotionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logCustom(new CustomEvent("Home screen").putCustomAttribute("dailymotin", 1));

                Random randomNumbers = new Random();
                int next = randomNumbers.nextInt(3);
                Log.d("r--browser--", "randome number - " + next);
                if (next == 1) {
                    AdHelper.showAdOrRate(getContext());
                }
                urlField.setText("http://dailymotion.com");
                initAgentWeb(urlField.getText().toString());
                showBrowser();
            }
        });
        vimeoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logCustom(new CustomEvent("Home screen").putCustomAttribute("vimeo", 1));

                Random randomNumbers = new Random();
                int next = randomNumbers.nextInt(3);
                Log.d("r--browser--", "randome number - " + next);
                if (next == 1) {
                    AdHelper.showAdOrRate(getContext());
                }
                urlField.setText("https://vimeo.com");
                initAgentWeb(urlField.getText().toString());
                showBrowser();
            }
        });
        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logCustom(new CustomEvent("Home screen").putCustomAttribute("twitter", 1));

                Random randomNumbers = new Random();
                int next = randomNumbers.nextInt(3);
                Log.d("r--browser--", "randome number - " + next);
                if (next == 1) {
                    AdHelper.showAdOrRate(getContext());
                }
                urlField.setText("http://twitter.com");
                initAgentWeb(urlField.getText().toString());
                showBrowser();
            }
        });
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logCustom(new CustomEvent("Home screen").putCustomAttribute("whatsappp", 1));

                // Opens a separate activity instead of loading a page in this browser.
                startActivity(new Intent(getActivity(), WhatsappAc.class));
            }
        });
        downloadsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logCustom(new CustomEvent("Home screen").putCustomAttribute("my downloads", 1));

                Home_Ac.showFolderTab();
            }
        });
        howToLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logCustom(new CustomEvent("Home screen").putCustomAttribute("how to use", 1));

                startActivity(new Intent(getActivity(), AppIntroActivity.class));
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logCustom(new CustomEvent("Home screen").putCustomAttribute("share app", 1));

                // Any exception from building or starting the share chooser is swallowed.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + "com.zennemex.allvideodownloader" + "\n");
                    startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception e) {
                }
            }
        });
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logCustom(new CustomEvent("Home screen").putCustomAttribute("add url-Btn", 1));

                // Adds a home-screen tab without switching to it.
                Tab tab = new Tab();
                tab.setUrl("");
                tab.setTitle(getString(R.string.HOME_SCREEN));
                addTab(tab);
            }
        });
    }



    /**
     * Retrofit with a Gson converter; the query asks for the listed fields, sorted by "visited",
     * first page, at most 100 items. enqueue runs the call off the UI thread, and Retrofit on
     * Android delivers VideoCallback on the main thread.
     */
    private void loadDailymotionVideos() {
        apiService = new Retrofit.Builder().baseUrl(VideoApplication.apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(VideoApi.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("fields", "channel,country,created_time,duration,id,language,likes_total,thumbnail_480_url,title,views_total");
        params.put("sort", "visited");
        params.put("page", "1");
        params.put("limit", "100");
        apiService.getVideoGameVideos(params).enqueue(new VideoCallback());

    }

    /**
     * Caches the result in SelectionState so later views reuse it, then fills the list; a null
     * body or list only shows a toast.
     */
    class VideoCallback implements Callback<VideoListResponse> {


        @Override
        public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
            if (response.body() == null || response.body().getList() == null) {
                Toast.makeText(getActivity(), "No Videos Found!", Toast.LENGTH_SHORT).show();
                return;
            }
            SelectionState.getInstance().setHomeVideos(new ArrayList<Video>(response.body().getList()));
            showVideoList(SelectionState.getInstance().getHomeVideos());
        }


        @Override
        public void onFailure(Call<VideoListResponse> call, Throwable th) {
            // A detached fragment has no context, so the failure is ignored silently.
            if (getContext() == null) {
                return;
            }
            try {
                Toast.makeText(getContext(), "Failed!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The list is always rebuilt from the SelectionState cache and shuffled, so order changes on
     * each call. A click acts only when the view argument is null and fetches that video's
     * metadata; a long click shares the video link with its title as subject.
     */
    private void showVideoList(ArrayList<Video> arrayList) {
        videoList = new LinkedList<>();
        videoList.addAll(SelectionState.getInstance().getHomeVideos());
        Collections.shuffle(videoList);
        videoAdapter = new VideoAdapter(getActivity(), videoList, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                if (view == null) {
                    String id = videoList.get(i).getId();
                    fetchMetadata(VideoApplication.metadataUrl + "/" + id);
                }
            }

            @Override
            public void onItemLongClick(View view, int i) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "https://www.dailymotion.com/video/" + videoList.get(i).getId());
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, videoList.get(i).getTitle());
                startActivity(intent);
            }
        }, "llll..BrowserAct");

        videoRecycler.setAdapter(videoAdapter);
        videoRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Hidden only once the list is filled; a failed fetch leaves the progress bar visible.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Parses a quality-to-URL map from the metadata URL and passes it to the chooser; when no
     * qualities are found, nothing happens.
     */
    public void fetchMetadata(String url) {
        new VideoInfoTask(getContext(), url, false, new VideoInfoTask.VideoInfoCallback() {
            @Override
            public void onQualitiesParsed(HashMap<String, String> qualityUrls, String videoTitle) {
                showDownloadChoices(qualityUrls, videoTitle);
            }

            @Override
            public void onNoQualities() {
            }
        }).execute(url);
    }

    /**
     * The chosen quality label looks up its URL in the same map; without storage permission,
     * permission is requested and the user has to choose again.
     */
    public void showDownloadChoices(final HashMap<String, String> qualityUrls, String title) {
        new VideoChooser(getActivity()).show(getActivity(), title, "llll..BrowserAct", new ArrayList<String>(qualityUrls.keySet()), new VideoChooser.ChooserCallback() {
            @Override
            public void onQualityChosen(String quality) {
                if (checkStoragePermission()) {
                    startDownload(qualityUrls.get(quality));
                }
            }

            @Override
            public void onCancel() {
            }
        }, qualityUrls);
    }

    /**
     * Below API 23 permissions are granted at install time, so true is returned at once. On newer
     * versions both read and write are needed; otherwise both are requested with code 1 and false
     * is returned.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.e("kk...", "Permission is granted");
            return true;
        }
        int writePermission = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.e("kk....", "Permission is granted");
            return true;
        }
        Log.e("kk.....", "Permission is revoked");
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        return false;
    }

    /**
     * The page's cookies for the URL go with the request so protected links load with the user's
     * session. The file goes to the timestamped path from buildDownloadPath, and a
     * SecurityException from the download service ends with a toast.
     */
    public void startDownload(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url.trim());
            if (uri == null) {
                Toast.makeText(getContext(), "Download url not found!", Toast.LENGTH_SHORT).show();
                return;
            }
            Request request = new Request(uri);
            request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
            request.setDescription("Downloading file...");
            request.allowScanningByMediaScanner();
            request.setDestinationUri(Uri.parse(buildDownloadPath()));
            request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            try {
                ((DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            } catch (SecurityException e) {
                Log.e("llll..BrowserAct", "downloadVideo: ", e);
                Toast.makeText(getContext(), "Download Failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getContext(), "Download Started ...", Toast.LENGTH_SHORT).show();

            // Same one-in-three ad and rate logic as downloadVideo, run only after the request was
            // queued.
            Random randomNumbers = new Random();
            int next = randomNumbers.nextInt(3);
            Log.d("r----", "download video--- - " + next);
            if (next == 1) {
                AdHelper.showAdOrRate(getContext());
            } else if (next == 2) {
                if (!VideoApplication.isPremium()) {
                    AdHelper.showRateDialog(getContext());
                } else {
                    AdHelper.showAdOrRate(getContext());
                }
            }
            return;
        }
        // Reached for a null or empty URL; nothing is queued.
        Toast.makeText(getContext(), "Download url not found!", Toast.LENGTH_SHORT).show();
    }


}
