// Stand-in for Google Mobile Ads: NativeAdOptions; there is no native ad to apply them to.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    NativeAdOptions() {
    }

    public static final class Builder {

        /**
         * The video options are dropped in this stub, unlike Google Mobile Ads, which keeps them
         * for getVideoOptions.
         */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
