// A stand-in for Google Mobile Ads' UnifiedNativeAd (play-services-ads), which can't be had here: a
// plain ad with a headline, a text, a call to action and a solid icon.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd {
    final AdListener adListener;

    public UnifiedNativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public String getHeadline() {
        return "Ad: Sample App";
    }

    public String getBody() {
        return "A plain ad of the Google stand-in";
    }

    public String getCallToAction() {
        return "Open";
    }

    /**
     * A plain ad has no rating, store or price.
     */
    public Double getStarRating() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getAdvertiser() {
        return "Sample Advertiser";
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(getIcon());
    }

    public Bundle getExtras() {
        return new Bundle();
    }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(0xFF1A73E8);
            }
        };
    }

    public void destroy() {
    }
}
