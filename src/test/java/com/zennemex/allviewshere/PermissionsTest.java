/*
 * Checks Home_Ac's storage permission flow. At start it asks with request code 1; after a denial
 * the browser shows its rationale dialog and asks again with code 108. Once both permissions are
 * held, no request is made, and a granted answer at start creates the app's folders. The answer
 * helper plays the user's reply by returning a result to the permission request Robolectric
 * recorded as a started activity.
 */
package com.zennemex.allviewshere;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.zennemex.allvideodownloader.AppRun;
import com.zennemex.allvideodownloader.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    /**
     * Order matters: assertArrayEquals compares position by position, and answer pairs each name
     * with the result at the same index.
     */
    static final String[] BOTH = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The user's answer in the system's permission dialog. */
    static void answer(Home_Ac home, int result) {
        // Both permissions get the same result, so a call is all granted or all denied.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, BOTH)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result}));
        AppRun.idle();
    }

    @Test
    public void storageIsAskedAtStartAndByTheBrowser() {
        // Refused once before, so the browser explains first.
        for (String permission : BOTH) {
            // Set for both permissions before start.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        Home_Ac home = AppRun.start().get();
        PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The start request uses code 1 and asks for both permissions at once.
        assertEquals(1, asked.requestCode);
        assertArrayEquals(BOTH, asked.requestedPermissions);

        // The denial leads the browser to show its explanation, because the rationale flag is set.
        answer(home, PackageManager.PERMISSION_DENIED);

        AlertDialog why = ShadowAlertDialog.getLatestAlertDialog();
        // The explanation text is the camera_and_location_rationale string resource.
        assertEquals(home.getString(R.string.camera_and_location_rationale), shadowOf(why).getMessage());
        // Accepting the explanation asks again, now with code 108.
        why.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(108, asked.requestCode);
        assertArrayEquals(BOTH, asked.requestedPermissions);

        // The granted answer runs the browser's @AfterPermissionGranted(108) method; the host still
        // holds neither permission here, so that run shows as a fresh explanation.
        answer(home, PackageManager.PERMISSION_GRANTED);
        // A new dialog object, not the earlier one, shows that the annotated method ran again.
        assertNotSame(why, ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BOTH);
        // Once both are granted, a fresh Home_Ac makes no request, so the last request is null.
        assertNull(shadowOf(AppRun.start().get()).getLastRequestedPermission());
    }

    @Test
    public void storageGrantedAtStartMakesTheAppFolders() throws Exception {
        Home_Ac home = AppRun.start().get();
        // Without the permission, the start could not make them.
        File app = new File(Environment.getExternalStorageDirectory(), home.getString(R.string.app_name));
        // Deleting the folder first makes its presence afterwards depend on the granted answer
        // alone.
        FileUtils.deleteDirectory(app);
        answer(home, PackageManager.PERMISSION_GRANTED);
        // The granted answer must create the Wp Image folder inside the app-name folder on
        // external storage.
        assertTrue(new File(app, "Wp Image").isDirectory());
    }
}
