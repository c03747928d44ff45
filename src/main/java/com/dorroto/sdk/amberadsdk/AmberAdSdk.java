/*
 * Holds one registry of platform creators keyed by platform id, filled by the constructor with the
 * AdMob and Facebook creators. init starts each registered platform and AppMonet, all with one
 * listener that records each answer in shared lists and reports completion when the answer count
 * reaches the creator count plus one. createAdController asks the creator of the platform id
 * first. Platforms 50012 and 50011 have no creator, so their banner (type 2) and interstitial
 * (type 3) controllers are built directly in this class.
 */
package com.dorroto.sdk.amberadsdk;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.appmonet.AppMonetUtils;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.facebook.FacebookAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnAllPlatformsInitListener;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.pubnative.banner.PubNativeBannerAd;
import com.dorroto.sdk.amberadsdk.pubnative.interstitial.PubNativeInterstitialAd;
import com.dorroto.sdk.amberadsdk.smaato.banner.SmaatoBannerController;
import com.dorroto.sdk.amberadsdk.smaato.interstitial.SmaatoInterstitialController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's entry: starts every ad platform once at app start, and builds a layer's controller
 * through the creator of the layer's platform.
 */
public class AmberAdSdk {
    /**
     * Built when the class loads; getInstance always returns this one.
     */
    private static final AmberAdSdk sInstance = new AmberAdSdk();

    /**
     * LinkedHashMap keeps insertion order, so init starts platforms in the order they were added.
     * A second creator with the same id would replace the first.
     */
    public final Map<Integer, AbstractAdPlatformCreator> mCreators = new LinkedHashMap<>();

    public AmberAdSdk() {
        addCreator(new AdMobAdPlatformCreator());
        addCreator(new FacebookAdPlatformCreator());
    }

    public static AmberAdSdk getInstance() {
        return sInstance;
    }

    /**
     * Keyed by the creator's own platform id, the same key createAdController looks up.
     */
    private void addCreator(AbstractAdPlatformCreator creator) {
        mCreators.put(creator.getAdPlatformId(), creator);
    }

    /**
     * Reads the ad config and starts every platform, and AppMonet, with its app id from there
     * (AppMonetUtils reads AppMonet's itself). The listener hears of the start, of each platform,
     * then of all of them.
     */
    public void init(Context context, String amberAppId, final OnAllPlatformsInitListener listener) {
        // Must run before the loop below, which reads each platform's app id from this config.
        AdConfigManager.getInstance().init(context);
        // Shared by all the platform callbacks: the first two lists hold platform ids, and
        // errorList holds the errors in failure order.
        final List<Integer> successList = new ArrayList<>();
        final List<Integer> failureList = new ArrayList<>();
        final List<InitError> errorList = new ArrayList<>();
        // The caller hears of the start before any platform is started.
        listener.onInitStart();
        OnPlatformInitListener platformListener = new OnPlatformInitListener() {
            @Override
            public void onInitStart() {
            }

            @Override
            public void onInitSuccess(int platformId) {
                successList.add(platformId);
                listener.onInitSuccess(platformId);
                checkComplete();
            }

            @Override
            public void onInitFailure(int platformId, InitError error) {
                failureList.add(platformId);
                errorList.add(error);
                listener.onInitFailure(platformId, error);
                checkComplete();
            }

            private void checkComplete() {
                // The +1 counts AppMonet, which answers to the same listener but has no creator.
                // With the two creators registered here, completion fires on the third answer,
                // whether that answer is a success or a failure.
                if (successList.size() + failureList.size() == mCreators.size() + 1) {
                    listener.onInitComplete(successList, failureList, errorList);
                }
            }
        };
        for (AbstractAdPlatformCreator creator : mCreators.values()) {
            creator.init(context, AdConfigManager.getInstance().getSdkAppId(creator.getAdPlatformId()), platformListener);
        }
        // AppMonet gets null for its app id, because AppMonetUtils reads AppMonet's id itself.
        AppMonetUtils.getInstance().initAppMonet(context, null, platformListener);
    }

    /**
     * The controller of a layer, or null for a platform or ad type the SDK does not know. Smaato
     * and PubNative have no creator: their banners and interstitials are picked here.
     */
    public IAdController createAdController(Context context, int platformId, final BaseAdConfig config) {
        // A registered creator wins; the special cases below are reached only for ids with no
        // creator.
        AbstractAdPlatformCreator creator = mCreators.get(platformId);
        if (creator != null) {
            return creator.createAdController(context, config);
        }
        // The config is cast to BannerAdConfig for its size and its listener to IBannerAdListener.
        // A type-2 Smaato layer must therefore arrive as such, or a ClassCastException is thrown.
        if (platformId == 50012 && config.adTypeId == 2) {
            return new SmaatoBannerController(context, config.adStep, config.adLoadMethod, config.amberAppId,
                    config.amberPlacementId, config.sdkAppId, config.sdkPlacementId,
                    ((BannerAdConfig) config).bannerSize, (IBannerAdListener) config.listener);
        }
        if (platformId == 50012 && config.adTypeId == 3) {
            return new SmaatoInterstitialController(context, config.adStep, config.adLoadMethod, config.amberAppId,
                    config.amberPlacementId, config.sdkAppId, config.sdkPlacementId,
                    (IInterstitialAdListener) config.listener);
        }
        // An anonymous controller whose loadAd builds a new PubNative ad on every call. It tags
        // that ad with this controller's unique id and gives it the controller's listener adapter,
        // so the ad's events pass through the serial or parallel delegate.
        if (platformId == 50011 && (config.adTypeId == 2 || config.adTypeId == 3)) {
            // PubNative's ads load straight from their layer's controller
            return new BaseAdController(context, config.adStep, config.adLoadMethod, config.adTypeId, platformId,
                    config.amberAppId, config.amberPlacementId, config.sdkAppId, config.sdkPlacementId,
                    config.listener) {
                @Override
                public void loadAd() {
                    // Type 2 builds a banner, whose size comes from the captured config. The guard
                    // above lets only type 3 reach the else branch.
                    if (mAdTypeId == 2) {
                        PubNativeBannerAd ad = new PubNativeBannerAd(mContext, mAdStep, mAdLoadMethod, mAmberAppId,
                                mAmberPlacementId, mSdkAppId, mSdkPlacementId, ((BannerAdConfig) config).bannerSize,
                                mActivityContext, mAdListenerAdapter);
                        ad.setUniqueId(getUniqueId());
                        ad.loadAd();
                    } else {
                        PubNativeInterstitialAd ad = new PubNativeInterstitialAd(mContext, mAdStep, mAdLoadMethod,
                                mAmberAppId, mAmberPlacementId, mSdkAppId, mSdkPlacementId, mAdListenerAdapter,
                                mActivityContext);
                        ad.setUniqueId(getUniqueId());
                        ad.loadAd();
                    }
                }
            };
        }
        // Any other platform, or any ad type other than 2 or 3 for 50012 and 50011, gives null.
        return null;
    }

    /**
     * Where native ads put their AdChoices icon: 1, the top right corner.
     */
    public int getAdChoicesPlacement() {
        return 1;
    }
}
