// A stand-in for Facebook Audience Network's banner AdView (audience-network-sdk), which can't be
// had here: a loaded banner is the word "Ad" on a solid colour, in the ad height.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.PlainAd;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AudienceNetworkAds.load(placementId, () -> {
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            addView(PlainAd.view(getContext(), 0xFF1877F2, v -> adListener.onAdClicked(this)),
                    new LayoutParams(LayoutParams.MATCH_PARENT, (int) (adSize.height * density)));
            adListener.onAdLoaded(this);
        }, error -> adListener.onError(this, error));
    }

    public void destroy() {
        removeAllViews();
    }
}
