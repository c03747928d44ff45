// A stand-in for Google Mobile Ads' UnifiedNativeAdView (play-services-ads), which can't be had
// here: a tap on an asset view it was given is the ad's click.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public final class UnifiedNativeAdView extends FrameLayout {
    private final List<View> assetViews = new ArrayList<>();
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    /**
     * Only asset views set before this call become clickable, and a tap reports click, open and
     * leave-application at once.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        for (View view : assetViews) {
            view.setOnClickListener(v -> {
                this.nativeAd.adListener.onAdClicked();
                this.nativeAd.adListener.onAdOpened();
                this.nativeAd.adListener.onAdLeftApplication();
            });
        }
    }

    private void addAssetView(View view) {
        if (view != null) {
            assetViews.add(view);
        }
    }

    public void setHeadlineView(View view) {
        addAssetView(view);
    }

    public void setBodyView(View view) {
        addAssetView(view);
    }

    public void setCallToActionView(View view) {
        addAssetView(view);
    }

    public void setIconView(View view) {
        addAssetView(view);
    }

    public void setMediaView(MediaView view) {
        addAssetView(view);
    }
}
