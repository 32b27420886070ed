/*
 * Shows the splash layout for 3000 ms, then starts Home_Ac and finishes itself so that Back does
 * not return here. It first starts loading the interstitial, which gives the ad the splash time to
 * get ready for Home_Ac's showAdOrRate, and it records the screen size in AdHelper.
 */
package com.zennemex.allviewshere;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.zennemex.allvideodownloader.R;

public class SplashActi extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sph);

        AdHelper.loadInterstitial(this);
        measureScreen();
        int SPLASH_TIME_OUT = 3000;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActi.this, Home_Ac.class));
                // close this activity
                finish();

            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Stores the pixel size of the default display in AdHelper's static fields.
     */
    private void measureScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        AdHelper.screenWidth = displayMetrics.widthPixels;
        AdHelper.screenHeight = displayMetrics.heightPixels;
    }
}
