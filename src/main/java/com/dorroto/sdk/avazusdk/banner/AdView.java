package com.dorroto.sdk.avazusdk.banner;

import android.content.Context;
import android.widget.FrameLayout;

import ad.banner.BannerAd;

import com.dorroto.sdk.avazusdk.base.Ad;
import com.dorroto.sdk.avazusdk.base.AdListener;

/**
 * The banner the app puts in its layout: loadAd asks the server for an ad of the placement and
 * its BannerAd renders it in here, in the layout the size and the ad's pictures pick.
 */
public class AdView extends FrameLayout implements Ad {
    private final String appId;
    private final String placementId;
    public final BannerAd bannerAd;

    public AdView(Context context, String appId, String placementId, AdSize adSize) {
        super(context);
        this.appId = appId;
        this.placementId = placementId;
        bannerAd = new BannerAd(context, this, adSize);
    }

    public void setAdListener(AdListener listener) {
        bannerAd.adListener = listener;
    }

    /**
     * A banner that failed is moved back to none first, so this sends a fresh request.
     */
    public void loadAd() {
        bannerAd.setState(0);
        bannerAd.setState(1);
    }

    public void destroy() {
        bannerAd.setState(3);
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
