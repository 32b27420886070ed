/*
 * Hosts the main screen: a bottom bar of four buttons that swap fragments in one frame, a badge
 * showing a stored download count, and Back handling that unwinds those fragments before offering
 * exit. onCreate makes the storage folders, reads the count, wires up the views and clicks Home;
 * after that, onClick marks the selected tab by its icon and label color. Static fields let
 * fragments call showHistory, showBookmarks, openBrowser and showFolderTab without a reference to
 * the activity, so those calls work only after onCreate has set the fields. The tags given to
 * fragments ("histy", "bm", "cate", "downurl", "ShowDown") are how onBackPressed and openBrowser
 * find what is on screen.
 */
package com.zennemex.allviewshere;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zennemex.allvideodownloader.DownloadCounter;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.VideoApplication;
import com.zennemex.allvideodownloader.bookmarks.BookmarkFragment;
import com.zennemex.allvideodownloader.bookmarks.BrowserFragment;
import com.zennemex.allvideodownloader.bookmarks.CategoryFragment;
import com.zennemex.allvideodownloader.bookmarks.DownloadUrlFragment;
import com.zennemex.allvideodownloader.bookmarks.HistoryFragment;
import com.zennemex.allvideodownloader.bookmarks.MainTabsFragment;
import com.drasavik.util.AppFolders;

import java.io.File;

public class Home_Ac extends BaseActivity implements View.OnClickListener {
    /**
     * These static copies of this activity's state are set in onCreate so that static methods and
     * other classes can reach them. They point at the most recently created instance.
     */
    public static FragmentManager fragmentManager;
    public static DownloadCounter downloadState;
    public static TextView badgeText;

    public static FrameLayout badgeFrame;
    public static int pendingCount;
    public static Home_Ac instance;
    ImageView homeIcon, videoIcon, downIcon, folderIcon;
    LinearLayout homeButton, videoButton, downButton;
    TextView homeLabel, videoLabel, downLabel, folderLabel;
    VideoApplication app;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actity_home);
        // The request is asynchronous, so onCreate goes on to make the folders before any answer
        // arrives. onRequestPermissionsResult makes the picture folder again when the answer to
        // code 1 comes back.
        checkPermissions();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Folder Create......................
        AppFolders.appFolder = getResources().getString(R.string.app_name);
        // The app folder is named after the app_name string and sits directly under external
        // storage. mkdir creates only one level, so this folder has to exist before the picture
        // folder inside it can be made.
        File gallery = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), AppFolders.appFolder);
        if (!gallery.exists()) {
            gallery.mkdir();
        }
        //.....photo.................
        AppFolders.pictureFolder = "Wp Image";
        // The resulting path is <external storage>/<app_name>/Wp Image. Picture_Acti saves its
        // copies here, reading the same AppFolders fields.
        File pictureDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppFolders.appFolder, AppFolders.pictureFolder);
        Log.d("lllllllllll......", "............fff" + pictureDir);
        if (!pictureDir.exists()) {
            pictureDir.mkdir();
        }

        instance = this;
        // The preferences file name includes its spaces, and saveBoolean and saveInt write under
        // exactly the same name. Whichever branch below runs, the "key" flag ends up true and
        // downCount comes from down_count, or 0 when nothing was stored.
        prefs = getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE);

        fragmentManager = getSupportFragmentManager();

        //* Download count Method//////////////
        if (prefs.getBoolean("key", false)) {
            saveBoolean(this, "key", true);
            downCount = prefs.getInt("down_count", 0);
        } else {
            saveBoolean(this, "key", true);
            saveBoolean(this, "key", true);
            downCount = prefs.getInt("down_count", 0);

        }
        //* END Download count Method//////////////....................

        app = new VideoApplication();
        downloadState = app.getDownloadCounter();

        homeButton = (LinearLayout) findViewById(R.id.ll_home);
        videoButton = (LinearLayout) findViewById(R.id.ll_video);
        downButton = (LinearLayout) findViewById(R.id.ll_down);
        folderButton = (LinearLayout) findViewById(R.id.ll_folder);
        homeButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        folderButton.setOnClickListener(this);

        homeIcon = (ImageView) findViewById(R.id.iv_home);
        videoIcon = (ImageView) findViewById(R.id.iv_video);
        downIcon = (ImageView) findViewById(R.id.iv_down);
        folderIcon = (ImageView) findViewById(R.id.iv_folder);

        homeLabel = (TextView) findViewById(R.id.tx_home);
        videoLabel = (TextView) findViewById(R.id.tx_video);
        downLabel = (TextView) findViewById(R.id.tx_down);
        folderLabel = (TextView) findViewById(R.id.tx_folder);

        badgeText = (TextView) findViewById(R.id.badge_text_view);
        badgeFrame = (FrameLayout) findViewById(R.id.badge_frame_layout);

        // This runs onClick for ll_home, which loads BrowserFragment into frame_layout and
        // highlights the Home tab. It needs every view above to have been found already.
        homeButton.performClick();

        // A count of 0 hides the whole badge; otherwise a count such as 3 shows as "3". The folder
        // tab resets the count to 0.
        if (downCount == 0) {
            badgeFrame.setVisibility(View.GONE);

        } else {
            badgeText.setText("" + downCount);
        }
        AdHelper.showAdOrRate(this);
    }

    /**
     * Both helpers use commit, which writes to storage before returning, so a read in the next
     * onCreate sees the value.
     */
    public static void saveBoolean(Context context, String key,
                                   boolean valueToSave) {
        SharedPreferences settings = context.getSharedPreferences(
                " SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, valueToSave);
        editor.commit();
    }

    public static void saveInt(Context context, String key, int valueToSave) {
        SharedPreferences settings = context.getSharedPreferences(
                " SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, valueToSave);
        editor.commit();
    }

    /**
     * Returns true when both storage permissions are held, or when the device is below API 23,
     * where they are granted at install. Otherwise it requests both under request code 1, which
     * onRequestPermissionsResult handles, and returns false.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.e("kk....", "Permission is granted");
                return true;
            } else {
                Log.e("kk.....", "Permission is revoked");
                android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.e("kk...", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // BrowserFragment asks through this activity (EasyPermissions, code 108): hand it the answer.
        for (Fragment fragment : fragmentManager.getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Only request code 1, from checkPermissions, gets its own handling here; other codes go
        // only to the fragments above.
        switch (requestCode) {
            case 1:
                // Non-empty results with one entry per requested permission are logged as granted.
                // The app folders, which onCreate could not make before the answer, are made now.
                if (grantResults.length > 0 && permissions.length == grantResults.length) {
                    for (int i = 0, len = permissions.length; i < len; i++) {
                        int result = grantResults[i];
                    }
                    Log.e("kk...", "Permission Granted, Now you can use local drive .");
                    // mkdirs creates the app folder and the picture folder in one call, unlike the
                    // single-level mkdir used in onCreate.
                    new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppFolders.appFolder, AppFolders.pictureFolder).mkdirs();

                } else {
                    Log.e("kk....", "Permission Denied, You cannot use local drive .");
                }
                break;
        }
    }

    /**
     * The selected tab shows its "2" icon and a colorPrimary label, while the other three get
     * their "1" icon and black. Every tab except Home first pops the top back-stack entry, then
     * replaces the frame with its fragment under a tag and adds it to the back stack, so Back can
     * undo it and onBackPressed can find it by tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Home uses replaceFragment, with no tag and no back-stack entry, so it is the base
            // state that onBackPressed returns to.
            case R.id.ll_home:
                //.....crash .and analitics .......................

                Answers.getInstance().logCustom(new CustomEvent("bottombar click")
                        .putCustomAttribute("Home", 1));

                homeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_icon2));
                videoIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.videos_icon1));
                downIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.download_icon1));
                folderIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.folder_icon1));

                homeLabel.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                videoLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
                downLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
                folderLabel.setTextColor(ContextCompat.getColor(this, R.color.black));

                replaceFragment(new BrowserFragment());
                break;
            case R.id.ll_video:
                // Popping before the new transaction means that moving between these tabs swaps
                // the top entry instead of stacking a new one on top of it.
                fragmentManager.popBackStack();
                //.....crash .and analitics .......................
                Answers.getInstance().logCustom(new CustomEvent("bottombar click")
                        .putCustomAttribute("dailymotin all video", 1));

                homeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_icon1));
                videoIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.videos_icon2));
                downIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.download_icon1));
                folderIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.folder_icon1));

                homeLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
                videoLabel.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                downLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
                folderLabel.setTextColor(ContextCompat.getColor(this, R.color.black));

                CategoryFragment categoryFragment = CategoryFragment.newInstance();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_layout, categoryFragment, "cate");
                transaction.addToBackStack("cate");
                transaction.commit();

                break;
            case R.id.ll_down:

                //.....crash .and analitics .......................

                Answers.getInstance().logCustom(new CustomEvent("bottombar click")
                        .putCustomAttribute("download/url", 1));

                fragmentManager.popBackStack();

                homeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_icon1));
                videoIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.videos_icon1));
                downIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.download_icon2));
                folderIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.folder_icon1));

                homeLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
                videoLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
                downLabel.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                folderLabel.setTextColor(ContextCompat.getColor(this, R.color.black));

                DownloadUrlFragment downloadUrlFragment = DownloadUrlFragment.newInstance(this);
                FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                transaction1.replace(R.id.frame_layout, downloadUrlFragment, "downurl");
                transaction1.addToBackStack("downurl");
                transaction1.commit();
                break;
            case R.id.ll_folder:

                //.....crash .and analitics .......................

                Answers.getInstance().logCustom(new CustomEvent("bottombar click")
                        .putCustomAttribute("My downloads", 1));

                // Opening My downloads counts as viewing the downloads. The static counter drops
                // to 0, the badge hides and down_count is stored as 0, so the next onCreate also
                // hides the badge.
                DownloadCounter.count = 0;
                badgeFrame.setVisibility(View.GONE);
                Home_Ac.saveInt(this, "down_count", DownloadCounter.count);

                fragmentManager.popBackStack();

                homeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_icon1));
                videoIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.videos_icon1));
                downIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.download_icon1));
                folderIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.folder_icon2));

                homeLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
                videoLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
                downLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
                folderLabel.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

                MainTabsFragment mainTabsFragment = MainTabsFragment.newInstance(this);
                FragmentTransaction transaction2 = fragmentManager.beginTransaction();
                transaction2.replace(R.id.frame_layout, mainTabsFragment, "ShowDown");
                transaction2.addToBackStack("ShowDown");
                transaction2.commit();
                break;
            // Any other view id falls back to the browser, the same fragment Home loads, but
            // without changing the tab highlight.
            default:
                replaceFragment(new BrowserFragment());
                break;
        }
    }

    /**
     * Replaces without a tag, so onBackPressed cannot find this fragment by tag and falls through
     * to the browser and exit checks.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.commit();
    }

    /**
     * This is static so fragments can open history. It uses the static fragmentManager and so
     * needs onCreate to have run first. The "histy" tag and back-stack entry let onBackPressed and
     * openBrowser pop it.
     */
    public static void showHistory() {
        Log.e("kkkk.....", ".......replacefragmentMain...........");

        HistoryFragment historyFragment = HistoryFragment.newInstance();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_layout, historyFragment, "histy");
        transaction.addToBackStack("histy");
        transaction.commit();
    }

    /**
     * Static so that showFolderTab can click it from outside the activity; it is set in onCreate.
     */
    static LinearLayout folderButton;

    /**
     * Lets the history or bookmark screens hand back a URL: the tagged screens are popped first,
     * then the URL goes to BrowserFragment.newInstance.
     */
    public static void openBrowser(String url) {

        // fragmentManager.popBackStack() runs once for each of "histy" and "bm" that is present, so twice
        // when both are.
        Fragment historyFragment = fragmentManager.findFragmentByTag("histy");
        Fragment bookmarkFragment = fragmentManager.findFragmentByTag("bm");
        if (historyFragment != null) {
            fragmentManager.popBackStack();
        }
        if (bookmarkFragment != null) {
            fragmentManager.popBackStack();
        }

        Log.e("kkkk.....", ".......Browser..........." + url);

        BrowserFragment.newInstance(url);
    }

    /**
     * Clicking the button, instead of replacing the fragment directly, runs the whole folder
     * branch of onClick: analytics, badge reset, tab highlight and the "ShowDown" fragment.
     */
    public static void showFolderTab() {
        folderButton.performClick();
    }

    /**
     * Follows the same pattern as showHistory, using the tag "bm".
     */
    public static void showBookmarks() {
        Log.e("kkkk.....", ".......replacefragmentMain...........");

        BookmarkFragment bookmarkFrag = BookmarkFragment.newInstance();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_layout, bookmarkFrag, "bm");
        transaction.addToBackStack("bm");
        transaction.commit();
    }

    /**
     * Read from down_count in onCreate, where it only decides whether the badge shows at start.
     */
    int downCount;
    final int defaultDelay = 550;
    boolean homeShown = true;

    public void setHomeShown(final boolean homeShown) {
        this.homeShown = homeShown;
    }

    /**
     * The checks run in a fixed order and the first match wins. History and bookmarks only pop,
     * returning to whatever was beneath them. The category, download-URL and downloads tabs pop
     * and then click Home, which reloads the browser and moves the highlight back. With no tagged
     * fragment found, an open browser page closes back to the home layout, and only after that
     * does Back lead to the exit dialog.
     */
    @Override
    public void onBackPressed() {
        Fragment historyFragment = fragmentManager.findFragmentByTag("histy");
        Fragment bookmarkFragment = fragmentManager.findFragmentByTag("bm");
        Fragment categoryFragment = fragmentManager.findFragmentByTag("cate");
        Fragment downloadUrlFragment = fragmentManager.findFragmentByTag("downurl");
        Fragment mainTabsFragment = fragmentManager.findFragmentByTag("ShowDown");


        if (historyFragment != null) {
            fragmentManager.popBackStack();
        } else if (bookmarkFragment != null) {
            fragmentManager.popBackStack();
        } else if (categoryFragment != null) {
            fragmentManager.popBackStack();
            homeButton.performClick();
        } else if (downloadUrlFragment != null) {
            fragmentManager.popBackStack();
            homeButton.performClick();
        } else if (mainTabsFragment != null) {
            fragmentManager.popBackStack();
            homeButton.performClick();
        } else if (BrowserFragment.browserLayout.getVisibility() == View.VISIBLE) {
            BrowserFragment.urlField.setText("");
            BrowserFragment.browserLayout.setVisibility(View.GONE);
            BrowserFragment.homeLayout.setVisibility(View.VISIBLE);
        } else {

            // Each exit attempt gets the same random choice of ad or rating prompt as the one made
            // at start, before the exit dialog appears.
            AdHelper.showAdOrRate(this);

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

            {
                builder.setTitle("Exit");
                // The dialog cannot be cancelled, so the user must pick Yes or No. Yes empties
                // "lastPage" in the settingsXml preferences before finishing.
                builder.setMessage("Are you want to Exit ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SharedPreferences preferences = getSharedPreferences("settingsXml", MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("lastPage", "");
                                editor.apply();
                                dialog.dismiss();
                                finish();
                            }
                        })

                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        }
    }

}
