/*
 * Base for splash ads that fixes the show path. showAd is final and stores whatever the subclass's
 * showAdForResult returns, and isSplashShown reports that stored value.
 */
package com.dorroto.sdk.amberadsdk.splash.base;

import android.app.Activity;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.core.ISplashAd;

/**
 * 所有开屏子类
 */
public abstract class AmberSplashAd extends AbstractAd implements ISplashAd {

    public final Activity mActivity;

    public final SplashParams mParams;

    /**
     * False until showAd runs; it goes back to false if a later showAdForResult call returns
     * false.
     */
    public boolean mSplashDisplay = false;

    public AmberSplashAd(Activity activity, SplashParams splashParams, int adStep, int adLoadMethod,
                            int adPlatformId, String amberAppId, String amberPlacementId, String sdkAppId,
                            String sdkPlacementId) {
        // 6: splash ad format
        super(activity, adStep, adLoadMethod, 6, adPlatformId, amberAppId,
                amberPlacementId, sdkAppId, sdkPlacementId);
        mActivity = activity;
        mParams = splashParams;
    }

    @Override
    public final void showAd() {
        mSplashDisplay = showAdForResult();
    }

    @Override
    public final boolean isSplashShown() {
        return mSplashDisplay;
    }

    /**
     * Subclasses do the display here and return true only if it was shown; that result is what
     * isSplashShown returns.
     */
    public abstract boolean showAdForResult();
}
