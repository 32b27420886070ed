// Stand-in for Google Mobile Ads: NativeAd with its Image asset; only a loaded ad has images.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
