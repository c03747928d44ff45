/*
 * The base of every ad: it holds the layer's identity, fixed at construction, and answers IAd from
 * those fields. Teardown has two halves. destroy calls the subclass's destroyAd only while
 * isDestroyed is unset, and notifyAdDestroy sets that flag and takes the ad off
 * AdResourceRecycleManager's mWatchingAds. toString names the platform, placement, step, SDK
 * placement and unique id.
 */
package com.dorroto.sdk.amberadsdk.ad.base;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.business.AdResourceRecycleManager;
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

/**
 * What every ad knows of its layer. Ad type ids: 1 native, 2 banner, 3 interstitial, 4 reward
 * video, 6 splash.
 */
public abstract class AbstractAd implements IAd {
    public final Context mContext;
    public final int mAdStep;
    public final int mAdLoadMethod;
    public final int mAdTypeId;
    public final int mAdPlatformId;
    public final String mAmberAppId;
    public final String mAmberPlacementId;
    public final String mSdkAppId;
    public final String mSdkPlacementId;
    /**
     * Stays null until setUniqueId is called, and toString prints it as "null" until then.
     */
    public String mUniqueId;
    /**
     * Only notifyAdDestroy sets this flag, not destroy. Until a subclass calls notifyAdDestroy, a
     * further destroy runs destroyAd again. volatile makes a write on one thread visible to reads
     * on another.
     */
    public volatile boolean isDestroyed;

    public AbstractAd(Context context, int adStep, int adLoadMethod, int adTypeId, int adPlatformId,
                      String amberAppId, String amberPlacementId, String sdkAppId, String sdkPlacementId) {
        mContext = context;
        mAdStep = adStep;
        mAdLoadMethod = adLoadMethod;
        mAdTypeId = adTypeId;
        mAdPlatformId = adPlatformId;
        mAmberAppId = amberAppId;
        mAmberPlacementId = amberPlacementId;
        mSdkAppId = sdkAppId;
        mSdkPlacementId = sdkPlacementId;
    }

    /**
     * The controller's id, so the logs tell which load this ad came from.
     */
    public void setUniqueId(String uniqueId) {
        mUniqueId = uniqueId;
    }

    /**
     * Releases the platform's ad, once.
     */
    public void destroy() {
        if (!isDestroyed) {
            destroyAd();
        }
    }

    /**
     * Each ad frees its platform ad here, then calls notifyAdDestroy.
     */
    public abstract void destroyAd();

    public void notifyAdDestroy() {
        isDestroyed = true;
        // Removes this exact ad from the recycle manager's mWatchingAds collection.
        AdResourceRecycleManager.getInstance().mWatchingAds.remove(this);
        AmberAdLog.v("destroyed " + this);
    }

    @Override
    public int getAdStep() {
        return mAdStep;
    }

    @Override
    public int getAdLoadMethod() {
        return mAdLoadMethod;
    }

    @Override
    public int getAdPlatformId() {
        return mAdPlatformId;
    }

    @Override
    public String getAmberAppId() {
        return mAmberAppId;
    }

    @Override
    public String getAmberPlacementId() {
        return mAmberPlacementId;
    }

    @Override
    public String getSdkPlacementId() {
        return mSdkPlacementId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + AdPlatformNameGetter.getPlatformName(mAdPlatformId) + ", placement="
                + mAmberPlacementId + ", step=" + mAdStep + ", sdkPlacement=" + mSdkPlacementId + ", id=" + mUniqueId + "}";
    }
}
