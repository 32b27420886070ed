// Stand-in for Google Mobile Ads: InterstitialAd; a load never fills and reports nothing, so it is
// never loaded and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing; the library shows a loaded interstitial full screen.
     */
    public void show() {
    }
}
