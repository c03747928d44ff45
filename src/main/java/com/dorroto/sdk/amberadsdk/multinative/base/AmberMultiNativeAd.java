package com.dorroto.sdk.amberadsdk.multinative.base;

import android.view.View;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IMultiAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded ad of a multi-native placement, as the app places it in its own layout.
 */
public class AmberMultiNativeAd implements IMultiAd {
    public final IAd mAd;
    public final int mBannerSize;
    public View mAdView;

    public AmberMultiNativeAd(IAd ad, int bannerSize) {
        mAd = ad;
        mBannerSize = bannerSize;
    }

    /**
     * The ad in the app's layout, built on the first call: created in the parent, filled, and made
     * clickable (on the views the binder registers) with its impression tracked. Later calls give
     * the same view.
     */
    public View getAdView(ViewGroup parent) {
        if (mAdView == null && mAd instanceof AmberNativeAdImpl) {
            AmberNativeAdImpl nativeAd = (AmberNativeAdImpl) mAd;
            View adView = nativeAd.createAdView(parent);
            if (adView != null) {
                nativeAd.renderAdView(adView);
                List<View> clickViews = new ArrayList<>();
                for (int id : nativeAd.mViewBinder.interactionViewIds) {
                    View view = adView.findViewById(id);
                    if (view != null) {
                        clickViews.add(view);
                    }
                }
                if (clickViews.isEmpty()) {
                    nativeAd.prepare(adView);
                } else {
                    nativeAd.prepare(adView, clickViews);
                }
            }
            mAdView = adView;
        }
        return mAdView;
    }

    @Override
    public int getBannerSize() {
        return mBannerSize;
    }

    @Override
    public int getAdStep() {
        return mAd.getAdStep();
    }

    @Override
    public int getAdLoadMethod() {
        return mAd.getAdLoadMethod();
    }

    @Override
    public int getAdPlatformId() {
        return mAd.getAdPlatformId();
    }

    @Override
    public String getAmberAppId() {
        return mAd.getAmberAppId();
    }

    @Override
    public String getAmberPlacementId() {
        return mAd.getAmberPlacementId();
    }

    @Override
    public String getSdkPlacementId() {
        return mAd.getSdkPlacementId();
    }
}
