// A stand-in for Google Mobile Ads' UnifiedNativeAdMapper (play-services-ads), which can't be had
// here: the fields of a custom event's native ad, which AdMob renders as its own. The stand-in keeps
// the texts and the icon; the rest is taken and not used.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.List;

public class UnifiedNativeAdMapper {
    private String headline;
    private String body;
    private String callToAction;
    private String advertiser;
    private NativeAd.Image icon;

    public final void setHeadline(String headline) {
        this.headline = headline;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public final void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public final void setIcon(NativeAd.Image icon) {
        this.icon = icon;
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

    public final String getBody() {
        return body;
    }

    public final String getCallToAction() {
        return callToAction;
    }

    public final String getAdvertiser() {
        return advertiser;
    }

    public final NativeAd.Image getIcon() {
        return icon;
    }
}
