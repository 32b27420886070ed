// Stand-in for Google Mobile Ads: AdRequest; it carries nothing, since no request is ever sent.
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {

        /**
         * The id is ignored here, while the library records it so requests from that device get
         * test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
