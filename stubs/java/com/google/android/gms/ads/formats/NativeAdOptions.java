// A stand-in for Google Mobile Ads' NativeAdOptions (play-services-ads), which can't be had here.
package com.google.android.gms.ads.formats;

/**
 * The builder's values are read from public fields in this stub, where the library's options
 * expose getters instead.
 */
public final class NativeAdOptions {
    public final int adChoicesPlacement;
    public final boolean requestMultipleImages;

    private NativeAdOptions(Builder builder) {
        adChoicesPlacement = builder.adChoicesPlacement;
        requestMultipleImages = builder.requestMultipleImages;
    }

    public static final class Builder {
        private int adChoicesPlacement;
        private boolean requestMultipleImages;

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
