package com.dorroto.sdk.amberadsdk;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.facebook.FacebookAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnAllPlatformsInitListener;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's entry: starts every ad platform once at app start, and builds a layer's controller
 * through the creator of the layer's platform.
 */
public class AmberAdSdk {
    private static final AmberAdSdk sInstance = new AmberAdSdk();

    public final Map<Integer, AbstractAdPlatformCreator> mCreators = new LinkedHashMap<>();

    /**
     * Where native ads put their AdChoices icon: 1, the top right corner.
     */
    public int mAdChoicesPlacement = 1;

    public AmberAdSdk() {
        addCreator(new AdMobAdPlatformCreator());
        addCreator(new FacebookAdPlatformCreator());
    }

    public static AmberAdSdk getInstance() {
        return sInstance;
    }

    private void addCreator(AbstractAdPlatformCreator creator) {
        mCreators.put(creator.getAdPlatformId(), creator);
    }

    /**
     * Reads the ad config and starts every platform with its app id from there. The listener
     * hears of the start, of each platform, then of all of them.
     */
    public void init(Context context, String amberAppId, final OnAllPlatformsInitListener listener) {
        AdConfigManager.getInstance().init(context);
        final List<Integer> successList = new ArrayList<>();
        final List<Integer> failureList = new ArrayList<>();
        final List<InitError> errorList = new ArrayList<>();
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
                if (successList.size() + failureList.size() == mCreators.size()) {
                    listener.onInitComplete(successList, failureList, errorList);
                }
            }
        };
        for (AbstractAdPlatformCreator creator : mCreators.values()) {
            creator.init(context, AdConfigManager.getInstance().getSdkAppId(creator.getAdPlatformId()), platformListener);
        }
    }

    /**
     * The controller of a layer, or null for a platform or ad type no creator knows.
     */
    public IAdController createAdController(Context context, int platformId, BaseAdConfig config) {
        AbstractAdPlatformCreator creator = mCreators.get(platformId);
        return creator == null ? null : creator.createAdController(context, config);
    }

    public int getAdChoicesPlacement() {
        return mAdChoicesPlacement;
    }
}
