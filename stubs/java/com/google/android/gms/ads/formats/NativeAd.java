// A stand-in for Google Mobile Ads' NativeAd (play-services-ads), which can't be had here; only its
// Image is used.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
