/*
 * Holds the app's one interstitial ad and the screen size in static fields, and decides when to
 * show an ad or a rating prompt. loadInterstitial builds and loads the ad, and its listener starts
 * a fresh load after every close or failure, so one call keeps an ad being prepared. showAdOrRate
 * draws a random number to choose between showing the loaded ad and showRateDialog, which sends
 * the user to the store page for this package.
 */
package com.zennemex.allviewshere;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.VideoApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class AdHelper {

    public static InterstitialAd interstitialAd;
    public static int screenWidth;
    public static int screenHeight;
    public static int adCounter;

    /**
     * Each call replaces the static ad. The listener keeps the context passed here and reuses it
     * for every later reload.
     */
    public static void loadInterstitial(final Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.inter_admob_app_id));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(context.getResources().getString(R.string.inter_admob_app_id))
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("r----error code -- ", "" + errorCode);
                // Starts another request on any error code, with the same context.
                loadInterstitial(context);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // An interstitial is shown only once, so closing it starts loading the next one.
                loadInterstitial(context);
            }


        });
    }

    /**
     * nextInt(4) gives 0 to 3. On 1, which is one draw in four, a second draw of 0 or 1 shows the
     * rate dialog when it is 0, so the dialog appears one time in eight. On 0, 2 or 3 the
     * interstitial shows only if it exists and has finished loading; otherwise nothing happens.
     */
    public static void showAdOrRate(Context context) {

        Log.d("r----", "ask");
        Random random = new Random();
        int randomNumber = random.nextInt(4);
        Log.d("rrr----", "randome number - " + randomNumber);
        if (randomNumber == 1) {
            int rateRandom = new Random().nextInt(2);
            Log.d("r----", "download video--- - " + randomNumber);
            if (rateRandom == 0) {
                showRateDialog(context);
            }
        } else {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                Log.d("r----", "show");
                interstitialAd.show();
            }
        }
    }
     /**
      * The positive button records the rating through VideoApplication.setRated before opening the
      * store. The market: link needs an app that handles it, and when none does, the
      * ActivityNotFoundException leads to the same package page over https. The negative button
      * only cancels.
      */
     public static void showRateDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);

        builder.setTitle("Enjoy this Application?");
        builder.setMessage("Give us some stars!!!");
        builder.setPositiveButton("OK,Lets go",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        VideoApplication.setRated(true);
                        String packageName = context.getPackageName();
                        try {
                            context.startActivity(new Intent(
                                    Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                            + packageName)));
                        }
                    }
                });
        builder.setNegativeButton("Remind me later",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }
}
