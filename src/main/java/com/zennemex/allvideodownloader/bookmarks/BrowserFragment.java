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
import android.support.v4.widget.DrawerLayout;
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

import com.crashlytics.android.a.m;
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
import com.just.agentweb.an;
import com.just.agentweb.ao;
import com.just.agentweb.au;
import com.just.agentweb.bf;
import com.drasavik.fetch.QualityLinksTask;
import com.drasavik.fetch.VideoInfoTask;
import com.drasavik.sheet.SheetDialogs;
import com.drasavik.util.AppFolders;
import com.drasavik.util.FileUtils;
import com.drasavik.vimeo.VimeoFetchTask;
import com.drasavik.vimeo.entity.VideoEntityJson;

import converter.l;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class BrowserFragment extends android.support.v4.app.g implements View.OnClickListener, View.OnKeyListener,TabActionListener {
    String[] storagePermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    ViewGroup webContainer;
    ProgressBar progressBar;
    ImageView toolbarMenuButton;
    ImageView tabMenuButton;
    public static ImageView downloadButton;

    static String historyUrl;
    String pageTitle;
    ImageView reloadButton;
    public static EditText urlField;

    public static RelativeLayout browserLayout;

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

    public static CardView downloadCard;

    ImageView homeButton;
    ImageView plusButton;
    ImageView leftButton;
    ImageView rightButton;
    DrawerLayout drawerLayout;
    RecyclerView tabsRecycler;
    TextView tabCountText;
    VideoAdapter videoAdapter;
    LinkedList<Video> videoList;

    String videoUrl = "";
    String metadataUrl = "";
    String fileSize = "";
    RecyclerView videoRecycler;
    VideoApi apiService;
    private String vimeoUrl = "";
    private boolean pageLoading = true;
    public static com.just.agentweb.c_2 activeAgentWeb;
    com.just.agentweb.c_2 agentWeb;
    public HistoryDatabase historyManager;
    BookmarkDatabase bookmarkManager;
    boolean clearHistoryPending;
    private UrlType urlType = UrlType.SUPPORTED;
    List<Tab> tabs = new ArrayList<>();
    String reloadState = "reload";

    public static BrowserFragment newInstance(String str) {
        Log.e("kkkk.....", "........oooooooooo........histry_load ::: " + str);
        historyUrl = str;
        return new BrowserFragment();
    }

    au chromeClient = new au() {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
        }
    };
    bf webClient = new bf() {
        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            pageLoading = true;
            videoUrl = "";
            resetDownloadButton();
            try {
                Log.i("", "");
                urlField.setText(str);
                reloadButton.setImageDrawable(android.support.v4.content.a_2.a(BrowserFragment.this.m(), R.drawable.close_icon));
                reloadState = "stop";
                super.onPageStarted(webView, str, bitmap);
                try {
                    Tab tab = tabs.get(tabIndex);
                    tab.setTitle(pageTitle);
                    tab.setUrl(str);
                    updateTab(tab);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                SharedPreferences.Editor editor = BrowserFragment.this.m().getSharedPreferences("settingsXml", 0).edit();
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
                reloadState = "refresh";
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            handlePageUrl(false, str);
            super.onPageFinished(webView, str);
        }
    };


    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() != 0 || i != 66) {
            return false;
        }
        hideKeyboard();
        if (browserLayout.getVisibility() != 0) {
            showBrowser();
            initAgentWeb(urlField.getText().toString());
        }
        loadInputUrl();
        return true;
    }

    public void hideKeyboard() {
        if (m().getCurrentFocus() != null) {
            ((InputMethodManager) m().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(m().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showBrowser() {
        browserLayout.setVisibility(View.VISIBLE);
        homeLayout.setVisibility(View.GONE);
        ((Home_Ac) k()).setFlag(false);
    }

    public void showHome() {
        browserLayout.setVisibility(View.GONE);
        homeLayout.setVisibility(View.VISIBLE);
        ((Home_Ac) k()).setFlag(true);

        SharedPreferences.Editor editor = m().getSharedPreferences("settingsXml", 0).edit();
        editor.putString("lastPage", "");
        editor.apply();
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.acvity_browser1, viewGroup, false);

        Log.e("kkkk.....", ".......onCreateView.....0000000000000000......" + historyUrl);
        historyManager = new HistoryDatabase(m());
        bookmarkManager = new BookmarkDatabase(m());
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

        loadTabs();
        urlField.clearFocus();
        urlField.setOnKeyListener(this);
        tabCountText.setOnClickListener(this);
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
        if (!TextUtils.isEmpty(historyUrl)) {
            showBrowser();
            initAgentWeb(historyUrl);

            loadInputUrl();
        }

        String lastPage = m().getSharedPreferences("settingsXml", 0).getString("lastPage", "");
        if (!lastPage.equals("")) {
            showBrowser();
            initAgentWeb(lastPage);

            loadInputUrl();
        } else {
            showHome();
        }

        if (SelectionState.getInstance().getSelected() == null || SelectionState.getInstance().getSelected().size() == 0) {
            loadDailymotionVideos();
        } else {
            showVideoList(SelectionState.getInstance().getSelected());
        }

        return root;
    }

    public void showMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(m(), view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId()) {
                    case R.id.action_appintro:
                        a(new Intent(m(), AppIntroActivity.class));
                        break;
                    case R.id.action_bookmark:
                        Home_Ac.showBookmarks();
                        break;
                    case R.id.action_histry:
                        new HistoryFragment();
                        Home_Ac.showHistory();
                        break;
                    case R.id.action_newtab:
                        Tab tab = new Tab();
                        tab.setUrl("");
                        tab.setTitle(a(R.string.HOME_SCREEN));
                        addTab(tab);
                        com.crashlytics.android.a.b_2.c().a(new m("menu home-right top-corner").a("new tab added", Integer.valueOf(1)));
                        Toast.makeText(m(), "Tab added", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.add_bookmark:
                        if (activeAgentWeb != null) {
                            bookmarkManager.addBookmark(currentPageTitle, activeAgentWeb.c().b().getUrl());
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


    public static String currentPageTitle;


    @Override
    public void onTabClick(Tab tab, int i) {
        tabIndex = i;
        drawerLayout.f(Gravity.START);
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
    public void d(Bundle bundle) {
        super.d(bundle);
        e(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_download:
                handlePageUrl(true, agentWeb.c().b().getUrl());
                return;
            case R.id.imageViewBrowserReload:
                com.crashlytics.android.a.b_2.c().a(new m("home screen").a("reload", Integer.valueOf(1)));
                if (reloadState.equals("reload")) {
                    try {
                        agentWeb.c().b().reload();
                        reloadButton.setImageResource(R.drawable.close_icon);
                        reloadState = "stop";
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    agentWeb.c().b().stopLoading();
                    urlField.setText("");
                    reloadButton.setImageResource(R.drawable.ic_refresh);
                    reloadState = "reload";
                }
                return;
            case R.id.imageViewBrowserToolbarMenu:
                com.crashlytics.android.a.b_2.c().a(new m("tab drawer").a("right", Integer.valueOf(1)));

                showMenu(view);
                return;
            case R.id.imageViewDrawerHomeButton:
                com.crashlytics.android.a.b_2.c().a(new m("tab drawer").a("home btn-middle", Integer.valueOf(1)));
                drawerLayout.f(Gravity.START);
                showHome();
                return;
            case R.id.imageViewDrawerPlusButton:
                com.crashlytics.android.a.b_2.c().a(new m("tab drawer").a("new tab added", Integer.valueOf(1)));
                Tab tab = new Tab();
                tab.setUrl("");
                tab.setTitle(a(R.string.HOME_SCREEN));
                addTab(tab);
                Toast.makeText(m(), "New Tab Added", Toast.LENGTH_LONG).show();
                return;
            case R.id.imageViewDrawer_left:
                com.crashlytics.android.a.b_2.c().a(new m("tab drawer").a("left", Integer.valueOf(1)));
                if (browserLayout.getVisibility() == View.VISIBLE) {
                    if (agentWeb.c().b().canGoBack()) {
                        agentWeb.c().b().goBack();
                    } else {
                        showHome();
                    }
                }
                drawerLayout.f(Gravity.START);
                return;
            case R.id.imageViewDrawer_right:
                com.crashlytics.android.a.b_2.c().a(new m("tab drawer").a("right", Integer.valueOf(1)));
                if (browserLayout.getVisibility() == View.VISIBLE && agentWeb.c().b().canGoForward()) {
                    agentWeb.c().b().goForward();
                }
                drawerLayout.f(Gravity.START);
                return;
            case R.id.imageViewTabMenu:
                showClearTabsDialog();
                return;
            case R.id.textViewBrowseTabCount:
                if (drawerLayout.g(Gravity.START)) {
                    drawerLayout.f(Gravity.START);
                    return;
                } else {
                    drawerLayout.e(Gravity.START);
                    return;
                }
            default:
                return;
        }
    }

    @pub.devrel.easypermissions.a_2(a = 108)
    private void methodRequiresTwoPermission() {
        if (!pub.devrel.easypermissions.b_2.a(m(), this.storagePermissions)) {
            pub.devrel.easypermissions.b_2.a(m(), a(R.string.camera_and_location_rationale), 108, this.storagePermissions);
        }
    }

    @Override
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        super.a(requestCode, permissions, grantResults);
        pub.devrel.easypermissions.b_2.a(requestCode, permissions, grantResults, this);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent intent) {
        super.a(requestCode, resultCode, intent);
        if (requestCode == 16061) {
            methodRequiresTwoPermission();
        }
    }


    class BrowserWebViewClient extends ao {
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
                BrowserFragment.this.agentWeb.c().b().clearHistory();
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
                BrowserFragment.this.reloadState = "refresh";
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
                BrowserFragment.this.reloadButton.setImageDrawable(android.support.v4.content.a_2.a(BrowserFragment.this.m(), R.drawable.close_icon));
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
                SharedPreferences.Editor edit = BrowserFragment.this.m().getSharedPreferences("settingsXml", 0).edit();
                edit.putString("lastPage", str);
                edit.apply();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            super.onPageStarted(webView, str, bitmap);
        }
    }

    class BrowserChromeClient extends an {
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
                Tab tab = BrowserFragment.this.tabs.get(BrowserFragment.this.tabIndex);
                tab.setTitle(str);
                tab.setUrl(webView.getUrl());
                BrowserFragment.this.updateTab(tab);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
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


        @JavascriptInterface
        public void getVideoData(final String str) {
            m().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    highlightDownloadButton();
                    onVideoUrlFound(str);
                }
            });
        }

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
                    Toast.makeText(m(), "Download Failed: " + message, Toast.LENGTH_LONG).show();
                }
            }
        }

    @SuppressLint({"JavascriptInterface"})
    private void initAgentWeb(String str) {
        agentWeb = com.just.agentweb.c_2.a(this).a(webContainer, new FrameLayout.LayoutParams(-1, -1)).a().a(com.just.agentweb.c_2.f.STRICT_CHECK).b().a(chromeClient).a(webClient).a(new BrowserChromeClient(this)).a(new BrowserWebViewClient(this)).a().a().a(str);
        android.webkit.WebSettings settings = agentWeb.c().b().getSettings();
        settings.setPluginState(android.webkit.WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(-1);
        settings.setBuiltInZoomControls(true);
        settings.setSaveFormData(true);
        settings.getUserAgentString();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        agentWeb.c().b().addJavascriptInterface(this, "browser");
        CookieSyncManager.createInstance(k());
        CookieManager.getInstance().setAcceptCookie(true);
        CookieSyncManager.getInstance().startSync();
        activeAgentWeb = agentWeb;

        View.OnKeyListener backKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == 0) {
                    WebView webView = (WebView) view;
                    if (i == 4) {
                        if (webView.canGoBack()) {
                            ((Home_Ac) BrowserFragment.this.k()).setFlag(false);
                            webView.goBack();
                            return true;
                        } else if (webView.getVisibility() == 0) {
                            ((Home_Ac) BrowserFragment.this.k()).setFlag(false);
                            urlField.setText("");
                            showHome();
                            return true;
                        } else {
                            ((Home_Ac) BrowserFragment.this.k()).setFlag(true);
                        }
                    }
                }
                return false;
            }
        };
        activeAgentWeb.c().b().setOnKeyListener(backKeyListener);
    }

    private void loadInputUrl() {
        historyUrl = null;
        String input = urlField.getText().toString().trim();
        if (input.length() > 0 && !input.toLowerCase().contains("youtu.be") && !input.toLowerCase().contains("youtube.com")) {
            if (!input.startsWith("http://") && !input.startsWith("https://")) {
                if (Patterns.WEB_URL.matcher(input).matches()) {
                    agentWeb.c().b().loadUrl("http://" + input);
                    urlField.setText("http://" + input);
                    return;
                }
                agentWeb.c().b().loadUrl(String.format("https://www.google.com/search?q=%s -site:youtube.com", new Object[]{input}));
                urlField.setText(String.format("https://www.google.com/search?q=%s -site:youtube.com", new Object[]{input}));
                return;
            }
            agentWeb.c().b().loadUrl(input);
        }
    }

    @JavascriptInterface
    public void processVideo(String str, final String info) {
        Log.e("llll..BrowserAct", str);
        Log.e("lllll.....", ".......processVideo..." + str);
        videoUrl = str;
        m().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDownloadReady();
            }
        });
        fetchFileSize(videoUrl);
    }

    private void handlePageUrl(boolean showDialog, String str) {
        if ((!showDialog || !TextUtils.isEmpty(str)) && Patterns.WEB_URL.matcher(str).matches()) {
            if (!showDialog || urlType != UrlType.YOUTUBE) {
                if (!showDialog || urlType != UrlType.UNSUPPORTED) {
                    if (str.contains("dailymotion")) {
                        loadDailymotion(agentWeb.c().b(), metadataUrl, showDialog);
                    } else if (str.contains("vimeo")) {
                        loadVimeo(agentWeb.c().b(), str, showDialog);
                    } else if (!videoUrl.isEmpty() && showDialog) {
                        SheetDialogs.showSimpleSheet(m(), FileUtils.getFileNameFromUrl(videoUrl), fileSize, new SheetDialogs.SheetListener() {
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

    private void checkResource(WebView webView, String str, boolean showDialog) {
        urlType = UrlType.GENERAL;
        String url = agentWeb.c().b().getUrl();
        if (url.contains("facebook.com")) {
            // inject the page script, then run it once the page has loaded
            agentWeb.c().b().loadUrl(AppFolders.facebookScript);
            agentWeb.c().b().loadUrl("javascript:( window.onload=prepareVideo;)()");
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
        } else if (url.contains("dailymotion") && url.contains("video") && str.toLowerCase().contains("https://www.dailymotion.com/player/metadata/video".toLowerCase())) {
            metadataUrl = str;
            highlightDownloadButton();
        }
    }

    private void loadVimeo(WebView webView, String str, final boolean showDialog) {
        vimeoUrl = str;
        // the part after "https://vimeo.com/" (18 characters) is the video id
        if (!(webView.getUrl().substring(18) == null || webView.getUrl().substring(18).isEmpty() || str.equalsIgnoreCase("https://vimeo.com/watch"))) {
            String videoId = webView.getUrl().substring(18);
            new VimeoFetchTask(m(), "https://player.vimeo.com/video/" + videoId, showDialog, new VimeoFetchTask.FetchListener() {
                @Override
                public void onFetchStarted() {
                    if (showDialog) {
                        SheetDialogs.createListSheet(m()).show();
                    }
                }

                @Override
                public void onFetchFailed() {
                    if (showDialog) {
                        SheetDialogs.showListSheet(BrowserFragment.this.m(), "", (ArrayList<String>) null, new SheetDialogs.SheetListener() {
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
                            SheetDialogs.showVideoListSheet(m(), str, new ArrayList<String>(hashMap.keySet()), hashMap, new SheetDialogs.SheetListener() {
                                @Override
                                public void onItemSelected(String str) {
                                    downloadVideo(str, ((VideoEntityJson) hashMap.get(str)).url);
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
            }).execute(new Void[0]);
        }
    }

    public void loadDailymotion(WebView webView, String videoPageUrl, final boolean showDialog) {

        if (videoPageUrl != null && videoPageUrl.contains("video")) {
            new QualityLinksTask(k(), videoPageUrl, showDialog, new QualityLinksTask.LinksCallback() {
                @Override
                public void onStart() {
                    if (showDialog) {
                        SheetDialogs.createListSheet(k()).show();
                    }
                }


                @Override
                public void onFailure() {
                    Log.e("lllll.......", "fab_download.....z..arrayList.......onFailure..........." + showDialog);
                    if (showDialog) {
                        SheetDialogs.showListSheet(m(), "", (ArrayList<String>) null, new SheetDialogs.SheetListener() {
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
                                SheetDialogs.showStringListSheet(m(), str, new ArrayList<String>(linkedHashMap.keySet()), linkedHashMap, new SheetDialogs.SheetListener() {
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
            }).execute(new Void[0]);
        } else {
            resetDownloadButton();
        }
    }

    private boolean isInstagramVideo(String str) {
        return str != null && (str.startsWith("https://instagram.flhe7-1.fna.fbcdn.net/vp/") || str.startsWith("https://scontent.cdninstagram.com/vp/") || str.startsWith("https://www.instagram.com/p/") || str.startsWith("https://instagram.flhe3-1.fna.fbcdn.net/vp/") || str.contains("fna.fbcdn.net/vp/") || str.contains("https://instagram.flhe")) && str.contains(".mp4");
    }

    private boolean isVideoStreamUrl(String str) {
        if (!(str.startsWith("https://video") || str.startsWith("video.twimg.com"))) {
            return false;
        }
        if (str.contains(".mp4?tag") && !str.endsWith(".mp4")) {
            return true;
        }
        return true;
    }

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
                try {
                    return Long.valueOf((long) new URL(str).openConnection().getContentLength());
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0L;
                }
            }

            public void onSizeFetched(Long size) {
                super.onPostExecute(size);
                fileSize = FileUtils.formatSize(size.longValue(), k());
            }
        }.execute(new Void[0]);
    }

    private void downloadVideo(String str, String url) {
        Log.e("aaaaa.......", "downloadVideo.....z..str....... ::::::::::::::::: " + str);
        Log.e("aaaaa.......", "downloadVideo.....z..str2...... ::::::::::::::::: " + url);
        if (android.support.v4.content.a_2.b(m(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            android.support.v4.app.a_2.a(m(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }

        Object systemService = m().getSystemService(Context.DOWNLOAD_SERVICE);
        if (systemService instanceof DownloadManager) {
            String fileName = String.format("%s_%s.mp4", new Object[]{str, Long.valueOf(System.currentTimeMillis())});
            File file = new File(AppFolders.downloadDirectory, fileName);
            String relativePath = file.getPath();
            String fullPath = Environment.getExternalStorageDirectory() + "/" + relativePath;
            Log.e("aaaaa....", ".......DM..........str.............. ::: " + fullPath);
            if (new File(fullPath).exists()) {
                Toast toast = Toast.makeText(m(), "File Already Exists", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();

                return;
            }


            Toast toast = Toast.makeText(m(), a(R.string.download_started), 0);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();

            Random randomNumbers = new Random();
            int next = randomNumbers.nextInt(2);
            Log.d("r----", "download video--- - " + next);
            if (next == 1) {
                AdHelper.showAdOrRate(k());
            } else if (next == 2) {
                if (!VideoApplication.isPremium()) {
                    AdHelper.showRateDialog(k());
                } else {
                    AdHelper.showAdOrRate(k());
                }
            }
            DownloadManager downloadManager = (DownloadManager) systemService;
            Request request = new Request(Uri.parse(url));
            String requestFileName = String.format("%s_%s.mp4", new Object[]{str, Long.valueOf(System.currentTimeMillis())});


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
        Log.e("aaaaa....", "Unexpected download manager type");
    }

    @SuppressLint({"ResourceAsColor"})
    public void resetDownloadButton() {
        try {

            downloadCard.setCardBackgroundColor(n().getColor(R.color.color_gray_1));
            videoUrl = "";
            if (Build.VERSION.SDK_INT >= 21) {
                downloadButton.setBackgroundTintList(ColorStateList.valueOf(android.support.v4.content.a_2.c(k(), R.color.color_gray_1)));
            } else {
                downloadButton.setBackgroundColor(R.color.color_gray_1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"ResourceAsColor"})
    private void highlightDownloadButton() {
        try {

            downloadCard.setCardBackgroundColor(n().getColor(R.color.colorPrimary));
            if (Build.VERSION.SDK_INT >= 21) {
                downloadButton.setBackgroundTintList(ColorStateList.valueOf(android.support.v4.content.a_2.c(k(), R.color.colorPrimary)));
            } else {
                downloadButton.setBackgroundColor(R.color.colorPrimary);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDownloadReady() {
        highlightDownloadButton();
        animateView(downloadButton);
    }

    private void animateView(View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.she_btnim);
        animation.setDuration(100);
        view.startAnimation(animation);
    }

    @Override
    public void y() {
        super.y();
    }

    public void showClearTabsDialog() {
        android.support.v7.app.b_2.a_2 builder = new android.support.v7.app.b_2.a_2(m());
        builder.a("Clear");
        builder.b("Clear all browsing Tabs?").a(false).a("Clear", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                clearTabs();
                tabsRecycler.getAdapter().notifyDataSetChanged();

            }
        }).b("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.b().show();
    }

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
                if (m() != null) {
                    return DatabaseHolder.getInstance(m().getApplicationContext()).getDatabase().tabDao().getAll();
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
                    tab.setTitle(a(R.string.HOME_SCREEN));
                    tab.setUrl("");
                    addTab(tab);
                } else if (m() != null) {

                    TabAdapter tabAdapter = new TabAdapter(list, BrowserFragment.this, m());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(m(), 1, false);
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
                if (m() == null) {
                    return null;
                }
                DatabaseHolder.getInstance(m().getApplicationContext()).getDatabase().tabDao().insert(tab);
                return null;
            }

            public void reloadTabs(Void result) {
                super.onPostExecute(result);
                loadTabs();
            }
        }.execute(new Void[0]);
    }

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
                if (m() == null) {
                    return null;
                }
                DatabaseHolder.getInstance(m().getApplicationContext()).getDatabase().tabDao().delete(tab);
                loadTabs();
                return null;
            }

            public void onDeleted(Void result) {
                super.onPostExecute(result);
            }
        }.execute(new Void[0]);
    }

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
                if (m() != null) {
                    DatabaseHolder.getInstance(m().getApplicationContext()).getDatabase().tabDao().update(tab);
                }
                return null;
            }

            public void reloadTabs(Void result) {
                super.onPostExecute(result);
                loadTabs();
            }
        }.execute(new Void[0]);
    }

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
                if (m() == null) {
                    return null;
                }
                DatabaseHolder.getInstance(m().getApplicationContext()).getDatabase().tabDao().deleteAll();
                return null;
            }

            public void reloadTabs(Void result) {
                super.onPostExecute(result);
                loadTabs();
            }
        }.execute(new Void[0]);
    }

    private enum UrlType {
        SUPPORTED,
        GENERAL,
        UNSUPPORTED,
        YOUTUBE
    }

    private int tabIndex = 0;

    public void setupHomeButtons() {
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.crashlytics.android.a.b_2.c().a(new m("Home screen").a("Facebook", Integer.valueOf(1)));

                urlField.setText("https://m.facebook.com");
                initAgentWeb(urlField.getText().toString());
                showBrowser();
            }
        });
        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.crashlytics.android.a.b_2.c().a(new m("Home screen").a("Insta", Integer.valueOf(1)));

                Random randomNumbers = new Random();
                int next = randomNumbers.nextInt(3);
                Log.d("r--browser--", "randome number - " + next);
                if (next == 1) {
                    AdHelper.showAdOrRate(k());
                }
                urlField.setText("https://www.instagram.com");
                initAgentWeb(urlField.getText().toString());
                showBrowser();
            }
        });
        dailymotionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.crashlytics.android.a.b_2.c().a(new m("Home screen").a("dailymotin", Integer.valueOf(1)));

                Random randomNumbers = new Random();
                int next = randomNumbers.nextInt(3);
                Log.d("r--browser--", "randome number - " + next);
                if (next == 1) {
                    AdHelper.showAdOrRate(k());
                }
                urlField.setText("http://dailymotion.com");
                initAgentWeb(urlField.getText().toString());
                showBrowser();
            }
        });
        vimeoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.crashlytics.android.a.b_2.c().a(new m("Home screen").a("vimeo", Integer.valueOf(1)));

                Random randomNumbers = new Random();
                int next = randomNumbers.nextInt(3);
                Log.d("r--browser--", "randome number - " + next);
                if (next == 1) {
                    AdHelper.showAdOrRate(k());
                }
                urlField.setText("https://vimeo.com");
                initAgentWeb(urlField.getText().toString());
                showBrowser();
            }
        });
        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.crashlytics.android.a.b_2.c().a(new m("Home screen").a("twitter", Integer.valueOf(1)));

                Random randomNumbers = new Random();
                int next = randomNumbers.nextInt(3);
                Log.d("r--browser--", "randome number - " + next);
                if (next == 1) {
                    AdHelper.showAdOrRate(k());
                }
                urlField.setText("http://twitter.com");
                initAgentWeb(urlField.getText().toString());
                showBrowser();
            }
        });
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.crashlytics.android.a.b_2.c().a(new m("Home screen").a("whatsappp", Integer.valueOf(1)));

                a(new Intent(m(), WhatsappAc.class));
            }
        });
        downloadsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.crashlytics.android.a.b_2.c().a(new m("Home screen").a("my downloads", Integer.valueOf(1)));

                Home_Ac.showDownloads();
            }
        });
        howToLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.crashlytics.android.a.b_2.c().a(new m("Home screen").a("how to use", Integer.valueOf(1)));

                a(new Intent(m(), AppIntroActivity.class));
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.crashlytics.android.a.b_2.c().a(new m("Home screen").a("share app", Integer.valueOf(1)));

                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + "com.zennemex.allvideodownloader" + "\n");
                    a(Intent.createChooser(intent, "choose one"));
                } catch (Exception e) {
                }
            }
        });
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.crashlytics.android.a.b_2.c().a(new m("Home screen").a("add url-Btn", Integer.valueOf(1)));

                Tab tab = new Tab();
                tab.setUrl("");
                tab.setTitle(a(R.string.HOME_SCREEN));
                addTab(tab);
            }
        });
    }



    private void loadDailymotionVideos() {
        apiService = new d.m.a_2().a("https://api.dailymotion.com/")
                .a(d.a.a.a_2.a())
                .a(com.a.a.a.a.g.a())
                .a().a(VideoApi.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("fields", "channel,country,created_time,duration,id,language,likes_total,thumbnail_480_url,title,views_total");
        params.put("sort", "visited");
        params.put("page", "1");
        params.put("limit", "100");
        apiService.getVideoGameVideos(params).a(new VideoCallback());

    }

    class VideoCallback implements d.d_2<VideoListResponse> {


        @Override
        public void a(d.b_2<VideoListResponse> call, l<VideoListResponse> response) {
            if (response.d() == null || response.d().getList() == null) {
                Toast.makeText(m(), "No Videos Found!", Toast.LENGTH_SHORT).show();
                return;
            }
            SelectionState.getInstance().setSelected(new ArrayList<Video>(response.d().getList()));
            showVideoList(SelectionState.getInstance().getSelected());
            new StringBuilder().append("List Size: ").append(SelectionState.getInstance().getSelected().size());
        }


        @Override
        public void a(d.b_2<VideoListResponse> call, Throwable th) {
            if (k() == null) {
                return;
            }
            try {
                Toast.makeText(k(), "Failed!", Toast.LENGTH_SHORT).show();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    private void showVideoList(ArrayList<Video> arrayList) {
        videoList = new LinkedList<>();
        videoList.addAll(SelectionState.getInstance().getSelected());
        Collections.shuffle(videoList);
        videoAdapter = new VideoAdapter(m(), videoList, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                if (view == null) {
                    String id = videoList.get(i).getId();
                    fetchMetadata("https://www.dailymotion.com/player/metadata/video/" + id);
                }
            }

            @Override
            public void onItemLongClick(View view, int i) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", "https://www.dailymotion.com/video/" + videoList.get(i).getId());
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", videoList.get(i).getTitle());
                a(intent);
            }
        }, "llll..BrowserAct");

        videoRecycler.setAdapter(videoAdapter);
        videoRecycler.setLayoutManager(new LinearLayoutManager(m()));

        progressBar.setVisibility(View.GONE);
    }

    public void fetchMetadata(String str) {
        new VideoInfoTask(k(), str, false, new VideoInfoTask.VideoInfoCallback() {
            @Override
            public void onQualitiesParsed(HashMap<String, String> hashMap, String str) {
                showDownloadChoices(hashMap, str);
            }

            @Override
            public void onNoQualities() {
            }
        }).execute(new String[]{str});
    }

    public void showDownloadChoices(final HashMap<String, String> hashMap, String str) {
        new VideoChooser(m()).show(m(), str, "llll..BrowserAct", new ArrayList<String>(hashMap.keySet()), new VideoChooser.ChooserCallback() {
            @Override
            public void onChosen(String str) {
                if (checkStoragePermission()) {
                    startDownload(hashMap.get(str));
                }
            }

            @Override
            public void onCancel() {
            }
        }, hashMap);
    }

    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < 23) {
            Log.e("kk...", "Permission is granted");
            return true;
        }
        int writePermission = android.support.v4.content.a_2.b(k(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission == 0 && android.support.v4.content.a_2.b(m(), Manifest.permission.READ_EXTERNAL_STORAGE) == 0) {
            Log.e("kk....", "Permission is granted");
            return true;
        }
        Log.e("kk.....", "Permission is revoked");
        android.support.v4.app.a_2.a(m(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        return false;
    }

    public void startDownload(String str) {
        if (str != null && !TextUtils.isEmpty(str)) {
            Uri uri = Uri.parse(str.trim());
            if (uri == null) {
                Toast.makeText(k(), "Download url not found!", Toast.LENGTH_SHORT).show();
                return;
            }
            Request request = new Request(uri);
            request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(str));
            request.setDescription("Downloading file...");
            request.allowScanningByMediaScanner();
            request.setDestinationUri(Uri.parse(buildDownloadPath()));
            request.setNotificationVisibility(1);
            try {
                Object systemService = k().getSystemService("download");
                systemService.getClass();
                ((DownloadManager) systemService).enqueue(request);
            } catch (SecurityException e) {
                Log.e("llll..BrowserAct", "downloadVideo: ", e);
            }
            Toast.makeText(k(), "Download Started ...", Toast.LENGTH_SHORT).show();

            Random randomNumbers = new Random();
            int next = randomNumbers.nextInt(2);
            Log.d("r----", "download video--- - " + next);
            if (next == 1) {
                AdHelper.showAdOrRate(k());
            } else if (next == 2) {
                if (!VideoApplication.isPremium()) {
                    AdHelper.showRateDialog(k());
                } else {
                    AdHelper.showAdOrRate(k());
                }
            }
            return;
        }
        Toast.makeText(k(), "Download url not found!", Toast.LENGTH_SHORT).show();
    }


}
