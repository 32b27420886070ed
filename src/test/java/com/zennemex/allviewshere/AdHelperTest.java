/*
 * Drives AdHelper on a started Home_Ac and answers its rate AlertDialog by clicking the dialog's
 * buttons. It then checks the VideoApplication.rated flag and the address of the store intent that
 * was started. The static helpers rateShowing and answer read the latest dialog through
 * ShadowAlertDialog, so they always act on the most recently built one.
 */
package com.zennemex.allviewshere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zennemex.allvideodownloader.AppRun;
import com.zennemex.allvideodownloader.VideoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rate dialog and the ad-or-rate pick. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    static final String ID = "details?id=com.zennemex.allvideodownloader";

    /**
     * False before any dialog has been built, because getLatestAlertDialog then returns null.
     */
    static boolean rateShowing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * Idling after the click lets the button's handler and anything it posts run before the caller
     * asserts.
     */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        AppRun.idle();
    }

    @Test
    public void rateOkRecordsRatedAndOpensTheStore() {
        // Cleared first so the later check shows that the OK answer set the flag.
        VideoApplication.rated = false;
        Home_Ac home = AppRun.start().get();
        // One pick in eight is the rate dialog; the others find no interstitial loaded (the ads
        // stand-in never fills), so nothing shows.
        for (int i = 0; i < 400 && !rateShowing(); i++) {
            // Each pick has a one-in-eight chance of showing the dialog, so all 400 tries miss
            // with odds of (7/8)^400, about 6e-24.
            AdHelper.showAdOrRate(home);
        }
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(VideoApplication.rated);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://" + ID, store.getDataString());
    }

    @Test
    public void rateFallsBackToTheWebAndRemindLaterCloses() {
        Home_Ac home = AppRun.start().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/" + ID;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);

        AdHelper.showRateDialog(home);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());

        AdHelper.showRateDialog(home);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // The negative button, remind later, only closes the dialog.
        assertFalse(rateShowing());
    }
}
