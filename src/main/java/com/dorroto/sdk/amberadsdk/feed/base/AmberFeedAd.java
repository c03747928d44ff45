package com.dorroto.sdk.amberadsdk.feed.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;

/**
 * A feed ad: one view, rendered by the platform, that the app places in its list.
 */
public abstract class AmberFeedAd extends AbstractAd {
    public AmberFeedAd(Context context, int adStep, int adLoadMethod, int adPlatformId, String amberAppId,
                       String amberPlacementId, String sdkAppId, String sdkPlacementId) {
        // 5: feed ad format
        super(context, adStep, adLoadMethod, 5, adPlatformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId);
    }

    public abstract View getAdView(ViewGroup viewGroup);
}
