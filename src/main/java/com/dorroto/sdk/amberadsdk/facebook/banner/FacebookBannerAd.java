/*
 * Wraps a Facebook AdView as an SDK banner ad. The constructor sizes and creates the view and
 * attaches a listener, and loadAd starts the load and reports the request. The listener hands the
 * view to the base class on success, passes on clicks, and sends at most one load result to the
 * IBannerAdListener.
 */
package com.dorroto.sdk.amberadsdk.facebook.banner;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.lang.ref.WeakReference;

public class FacebookBannerAd extends AmberBannerAdImpl {

    public final String TAG = FacebookBannerAd.class.getSimpleName();
    /**
     * Replaced on each initAd call, after the previous view has been destroyed.
     */
    public AdView adView;

    public FacebookBannerAd(Context mContext, int mAdStep, int mAdLoadMethod, String mAmberAppId, String mAmberPlacementId,
                            String mSdkAppId, String mSdkPlacementId, int mBannerSize, WeakReference<Context> activityContext,
                            IBannerAdListener mListener) {
        super(mContext, mAdStep, mAdLoadMethod, 50001, mAmberAppId, mAmberPlacementId, mSdkAppId,
                mSdkPlacementId, mBannerSize, activityContext, mListener);
        initAd();
    }

    @Override
    public void destroyAd() {
        if (adView != null) {
            adView.destroy();
        }
        notifyAdDestroy();
    }

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + " initAd");
        AdSize adSize;
        // Maps the banner size code: 1003 gives a rectangle 250 high, while 1001 and any other
        // value give a banner 50 high. For example, 1002 falls to the default.
        switch (bannerSize) {
            case 1001:
                adSize = AdSize.BANNER_HEIGHT_50;
                break;
            case 1003:
                adSize = AdSize.RECTANGLE_HEIGHT_250;
                break;
            default:
                adSize = AdSize.BANNER_HEIGHT_50;
                break;
        }

        // Destroys any earlier view, so calling initAd again does not leave the old one alive.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        adView = new AdView(mContext, mSdkPlacementId, adSize);
        AmberAdLog.i(TAG + " placementId = " + mSdkPlacementId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (!hasCallback) {
                    hasCallback = true;
                    // The view reaches the base class only on a first successful callback, so a
                    // failed load never exposes it.
                    setAdView(adView);
                    mAdListener.onAdLoadSuccess(FacebookBannerAd.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                mAdListener.onAdClick(FacebookBannerAd.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Facebook's error code and message are copied into the SDK's own AdError type of
                // the same name; the message also goes to analytics.
                if (!hasCallback) {
                    hasCallback = true;
                    mAdListener.onAdLoadFailure(com.dorroto.sdk.amberadsdk.ad.error.AdError.create(
                            FacebookBannerAd.this, adError.getErrorCode(),
                            adError.getErrorMessage()));
                    mAnalyticsAdapter.sendAdError(adError.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void loadAd() {
        AmberAdLog.v(TAG + " loadAd");
        // Uses the view built in initAd; onAdRequest fires right after the load starts, whatever
        // its outcome.
        adView.loadAd();
        mAdListener.onAdRequest(this);
    }
}
