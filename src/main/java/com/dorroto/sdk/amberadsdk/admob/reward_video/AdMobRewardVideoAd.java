/*
 * Wraps an AdMob rewarded video object as an SDK reward video ad. The constructor gets the AdMob
 * instance and attaches a listener; loadAd sends the request, and showAd plays the ad once it is
 * loaded. Each AdMob callback is passed on to the shared IRewardVideoAdListener. Load success and
 * load failure are both guarded by the inherited hasCallback flag, so at most one load outcome
 * reaches the listener. The controller in this package builds one of these objects for each load
 * and calls loadAd right after construction.
 */
package com.dorroto.sdk.amberadsdk.admob.reward_video;

import android.content.Context;
import android.os.Bundle;

import app.common.text.util.BundleHelper;

import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.lang.ref.WeakReference;

public class AdMobRewardVideoAd extends AmberRewardVideoAdImpl {

    public final String TAG = AdMobRewardVideoAd.class.getSimpleName() + ":";
    /**
     * Assigned in initAd, which the constructor calls, so destroyAd, isAdLoad, loadAd and showAd
     * all use it without a null check.
     */
    public RewardedVideoAd mRewardedVideoAd;

    public AdMobRewardVideoAd(Context mContext, int mAdStep, int mAdLoadMethod, String mAmberAppId, String mAmberPlacementId,
                              String mSdkAppId, String mSdkPlacementId, IRewardVideoAdListener mAdListener, WeakReference<Context> activityContext) {
        super(mContext, mAdStep, mAdLoadMethod, 50002, mAmberAppId,
                mAmberPlacementId, mSdkAppId, mSdkPlacementId, mAdListener, activityContext);
        // Runs before the constructor returns, so the listener is attached before any loadAd call
        // can raise callbacks.
        initAd();
    }

    @Override
    public void destroyAd() {
        // Releases the AdMob object first, then reports destruction through the base class.
        mRewardedVideoAd.destroy();
        notifyAdDestroy();
    }

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + " initAd");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLeftApplication() {
                // Leaving the application is the event reported as a click.
                mAdListener.onAdClick(AdMobRewardVideoAd.this);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                mAdListener.onAdClosed(AdMobRewardVideoAd.this);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // Success and failure share hasCallback, so whichever arrives first is the only
                // one reported. The error code also serves as the message text; for example, code
                // 3 becomes the string "3".
                if (!hasCallback) {
                    hasCallback = true;
                    mAdListener.onAdLoadFailure(AdError.create(AdMobRewardVideoAd.this, errorCode,
                            String.valueOf(errorCode)));
                    // Analytics receives the same code string, after the listener has been told.
                    mAnalyticsAdapter.sendAdError(String.valueOf(errorCode));
                }
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                if (!hasCallback) {
                    hasCallback = true;
                    mAdListener.onAdLoadSuccess(AdMobRewardVideoAd.this);
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                mAdListener.onAdShow(AdMobRewardVideoAd.this);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                mAdListener.onRewarded(AdMobRewardVideoAd.this);
            }

            @Override
            public void onRewardedVideoStarted() {
                mAdListener.onRewardVideoStarted(AdMobRewardVideoAd.this);
            }

            @Override
            public void onRewardedVideoCompleted() {
                mAdListener.onRewardVideoCompleted(AdMobRewardVideoAd.this);
            }
        });
    }

    @Override
    public boolean isAdLoad() {
        // Reflects AdMob's own loaded state, not whether onAdLoadSuccess was sent.
        return mRewardedVideoAd.isLoaded();
    }

    @Override
    public void loadAd() {
        AmberAdLog.v(TAG + " loadAd");
        AdRequest request;
        // If the user refused data collection, the request carries AdMob's npa extra set to "1",
        // which asks for non-personalized ads; otherwise a plain request is built.
        if (PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(mContext)) {
            Bundle bundle = BundleHelper.createBundle("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
        } else {
            request = new AdRequest.Builder().build();
        }
        AmberAdLog.i(TAG + " placementId = " + mSdkPlacementId);
        mRewardedVideoAd.loadAd(mSdkPlacementId, request);
        // Sent as soon as the load is issued, whatever its outcome.
        mAdListener.onAdRequest(this);
    }

    @Override
    public void showAd() {
        // Does nothing when no ad is loaded, so an early call produces no callback.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }
}
