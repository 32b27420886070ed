// Stand-in for Google Mobile Ads: VideoOptions; there is no ad video to apply them to.
package com.google.android.gms.ads;

public final class VideoOptions {

    VideoOptions() {
    }

    public static final class Builder {

        /**
         * The flag is dropped in this stub, unlike Google Mobile Ads, which keeps it for
         * getStartMuted.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
