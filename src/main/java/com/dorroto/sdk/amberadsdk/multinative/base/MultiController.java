/*
 * Loads one placement by building a controller for each of its configured layers and starting
 * them. loadAd reads the placement from AdConfigManager and turns each layer into an ad config
 * with toAdConfig. It then asks AmberAdSdk for that layer's controller and skips any layer that
 * gets none. returnAdImmediately has effect only after a parallel loadAd has made the adapter.
 */
package com.dorroto.sdk.amberadsdk.multinative.base;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.core.ParallelAdapterProxy;
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.listener.delegate.dest.AdListenerDelegate;
import com.dorroto.sdk.amberadsdk.manager.IParallelAdapter;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the layers of one placement as the ad config lists them, each through the controller its
 * platform's creator builds: one after another (a waterfall) or side by side (parallel). Every
 * event reaches the listener through AdListenerDelegate.
 */
public class MultiController implements IAdController {
    public final Context mContext;
    public final String mAmberAppId;
    public final String mAmberPlacementId;
    public final IAdSpace mAdSpace;
    /**
     * Wraps the app's listener, and toAdConfig puts this same delegate into every layer's config.
     */
    public final AdListenerDelegate mAdListener;
    public final AmberViewBinder mViewBinder;
    public final int mBannerSize;
    /**
     * Set only by a parallel loadAd, so it stays null before loading and for a waterfall.
     */
    public IParallelAdapter mParallelAdapter;

    public MultiController(Context context, String amberAppId, String amberPlacementId, IAdSpace adSpace,
                           IAdListener adListener, AmberViewBinder viewBinder, int bannerSize) {
        mContext = context;
        mAmberAppId = amberAppId;
        mAmberPlacementId = amberPlacementId;
        mAdSpace = adSpace;
        mAdListener = new AdListenerDelegate(adListener);
        mViewBinder = viewBinder;
        mBannerSize = bannerSize;
    }

    @Override
    public void loadAd() {
        // Sent before the config is read, so a run that then fails for lack of layers has still
        // begun.
        mAdListener.onAdChainBeginRun(mAdSpace);
        AdConfigManager.Placement placement = AdConfigManager.getInstance().getPlacement(mAmberAppId, mAmberPlacementId);
        List<IAdController> controllers = new ArrayList<>();
        if (placement != null) {
            for (AdConfigManager.Layer layer : placement.layers) {
                IAdController controller = AmberAdSdk.getInstance().createAdController(mContext, layer.platform,
                        toAdConfig(layer));
                if (controller != null) {
                    controllers.add(controller);
                }
            }
        }
        // Reached when the placement is unknown, has no layers, or no layer's platform gave a
        // controller.
        if (controllers.isEmpty()) {
            mAdListener.onAdLoadFailure(AdError.create(this, "no ad layer for " + mAmberPlacementId));
            return;
        }
        // a placement's layers share one load method
        if (placement.layers.get(0).loadMethod == 2) {
            // Non-empty controllers imply the placement was found, so it is non-null here. The
            // proxy gets the number of controllers built, which is fewer than the layers when a
            // platform gave none.
            mParallelAdapter = new ParallelAdapterProxy(mContext, placement.strategy, placement.layers.get(0).adType,
                    mAmberPlacementId, mAmberAppId, 0, placement.timeout, controllers.size(), mAdListener);
            // Every layer's adapter points at the shared proxy before any load starts, so no early
            // result misses it.
            for (IAdController controller : controllers) {
                ((BaseAdController) controller).mAdListenerAdapter.setParallelLoadListener(mParallelAdapter);
            }
            for (IAdController controller : controllers) {
                controller.loadAd();
            }
        } else {
            // Links each controller to the one after it, and the last gets no link. With three
            // controllers, i=0 links 0 to 1, i=1 links 1 to 2, and i=2 stops because 3 < 3 fails.
            for (int i = 0; i + 1 < controllers.size(); i++) {
                ((BaseAdController) controllers.get(i)).mNextAdController = controllers.get(i + 1);
            }
            // Only the first layer is started here. The others are reached, if at all, through the
            // mNextAdController links.
            controllers.get(0).loadAd();
        }
    }

    /**
     * A parallel placement reports its best ad so far; a waterfall goes on as it is.
     */
    public void returnAdImmediately() {
        if (mParallelAdapter != null) {
            mParallelAdapter.returnAdImmediately();
        }
    }

    /**
     * adType 1 gets a NativeAdConfig with the app's view binder, 2 gets a BannerAdConfig with the
     * banner size, and any other type gets a plain BaseAdConfig. The shared fields below are set
     * for every type.
     */
    private BaseAdConfig toAdConfig(AdConfigManager.Layer layer) {
        BaseAdConfig config;
        if (layer.adType == 1) {
            NativeAdConfig nativeAdConfig = new NativeAdConfig();
            nativeAdConfig.viewBinder = mViewBinder;
            config = nativeAdConfig;
        } else if (layer.adType == 2) {
            BannerAdConfig bannerAdConfig = new BannerAdConfig();
            bannerAdConfig.bannerSize = mBannerSize;
            config = bannerAdConfig;
        } else {
            config = new BaseAdConfig();
        }
        config.adTypeId = layer.adType;
        config.adStep = layer.step;
        config.adLoadMethod = layer.loadMethod;
        config.amberAppId = mAmberAppId;
        config.amberPlacementId = mAmberPlacementId;
        // Looked up per platform rather than stored per layer.
        config.sdkAppId = AdConfigManager.getInstance().getSdkAppId(layer.platform);
        config.sdkPlacementId = layer.sdkPlacementId;
        config.listener = mAdListener;
        return config;
    }

    @Override
    public int getAdStep() {
        // A fixed -1, because this controller stands for the whole placement, not one layer, and
        // it is never part of a chain itself.
        return -1;
    }

    @Override
    public boolean hasNextAdController() {
        return false;
    }

    @Override
    public IAdController getNextAdController() {
        return null;
    }

    @Override
    public String toString() {
        return "MultiController{" + mAmberPlacementId + "}";
    }
}
