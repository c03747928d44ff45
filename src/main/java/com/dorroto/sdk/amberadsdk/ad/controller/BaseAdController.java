/*
 * The base of each layer's controller. It stores the layer's identity and takes a random UUID that
 * it passes on to the ads it builds. The constructor picks the listener delegate once. A serial
 * placement links its controllers through mNextAdController, which hasNextAdController and
 * getNextAdController read, and each subclass supplies loadAd.
 */
package com.dorroto.sdk.amberadsdk.ad.controller;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter;
import com.dorroto.sdk.amberadsdk.listener.delegate.src.ParallelAdListenerDelegateImpl;
import com.dorroto.sdk.amberadsdk.listener.delegate.src.SerialAdListenerDelegateImpl;
import com.dorroto.sdk.amberadsdk.listener.delegate.src.core.ISrcAdListenerDelegate;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * Loads the ad of one layer. Its ads report to mAdListenerAdapter, which hands the events to the
 * placement's listener: at once for a layer that loads in parallel (load method 2), or as the
 * next step of the waterfall otherwise.
 */
public abstract class BaseAdController implements IAdController {
    public final Context mContext;
    /**
     * The context the placement was requested with, usually the Activity that shows the ad.
     */
    public final WeakReference<Context> mActivityContext;
    public final int mAdStep;
    public final int mAdLoadMethod;
    public final int mAdTypeId;
    public final int mAdPlatformId;
    public final String mAmberAppId;
    public final String mAmberPlacementId;
    public final String mSdkAppId;
    public final String mSdkPlacementId;
    public final ISrcAdListenerDelegate mAdListenerAdapter;
    /**
     * A new id for each controller instance. Ads built by this controller receive it through
     * setUniqueId, as the PubNative controller in AmberAdSdk does.
     */
    public final String mUniqueId = UUID.randomUUID().toString();
    /**
     * Public and never assigned in this class. A null value marks the last layer, because
     * hasNextAdController tests for null.
     */
    public IAdController mNextAdController;

    public BaseAdController(Context context, int adStep, int adLoadMethod, int adTypeId, int platformId,
                            String amberAppId, String amberPlacementId, String sdkAppId, String sdkPlacementId,
                            IAdListener adListener) {
        // The application context is held strongly and the caller's context only weakly, so a
        // controller does not keep a finished Activity alive. mActivityContext.get() may therefore
        // return null.
        mContext = context.getApplicationContext();
        mActivityContext = new WeakReference<>(context);
        mAdStep = adStep;
        mAdLoadMethod = adLoadMethod;
        mAdTypeId = adTypeId;
        mAdPlatformId = platformId;
        mAmberAppId = amberAppId;
        mAmberPlacementId = amberPlacementId;
        mSdkAppId = sdkAppId;
        mSdkPlacementId = sdkPlacementId;
        // Fixed for the controller's life. Load method 2 gets the parallel delegate, and every
        // other value gets the serial one. The delegate receives this controller before the
        // subclass constructor has run.
        mAdListenerAdapter = adLoadMethod == 2 ? new ParallelAdListenerDelegateImpl(this, adListener)
                : new SerialAdListenerDelegateImpl(this, adListener);
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    @Override
    public int getAdStep() {
        return mAdStep;
    }

    @Override
    public boolean hasNextAdController() {
        return mNextAdController != null;
    }

    @Override
    public IAdController getNextAdController() {
        return mNextAdController;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + AdPlatformNameGetter.getPlatformName(mAdPlatformId) + ", placement="
                + mAmberPlacementId + ", step=" + mAdStep + ", sdkPlacement=" + mSdkPlacementId + "}";
    }
}
