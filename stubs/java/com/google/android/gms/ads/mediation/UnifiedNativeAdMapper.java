// A stand-in for Google Mobile Ads' UnifiedNativeAdMapper (play-services-ads), which can't be had
// here: the fields of a custom event's native ad, which AdMob renders as its own. The stand-in keeps
// the headline; the rest is taken and not used.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.List;

public class UnifiedNativeAdMapper {
    private String headline;

    public final void setHeadline(String headline) {
        this.headline = headline;
    }

    public final void setBody(String body) {
    }

    public final void setCallToAction(String callToAction) {
    }

    public final void setAdvertiser(String advertiser) {
    }

    public final void setIcon(NativeAd.Image icon) {
    }

    public final void setStore(String store) {
    }

    public final void setPrice(String price) {
    }

    public final void setStarRating(Double starRating) {
    }

    public final void setImages(List<NativeAd.Image> images) {
    }

    public final void setExtras(Bundle extras) {
    }

    public final void setOverrideClickHandling(boolean overrideClickHandling) {
    }

    public final void setOverrideImpressionRecording(boolean overrideImpressionRecording) {
    }

    public final String getHeadline() {
        return headline;
    }
}
