/*
 * Builds and sends one impression-tracking request for a shown ad. sendImpression works out a size
 * label from the ad's type, gathers app, device, placement and platform identifiers into query
 * parameters, adds fixed client and channel values and a random cache-buster, and passes the
 * finished URL to the tracking library's SendTask. The shared singleton reads the global context
 * once, in its constructor, and every later call uses that context.
 */
package com.dorroto.sdk.amberadsdk.pixalate;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import base.common.util.Analytics;

import impression.tracker.core.PixalateSdk;

import com.renrafen.lib.config.GlobalConfig;
import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IBannerAd;
import com.dorroto.sdk.amberadsdk.ad.core.IInterstitialAd;
import com.dorroto.sdk.amberadsdk.ad.core.IMultiAd;
import com.dorroto.sdk.amberadsdk.ad.core.INativeAd;
import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

/**
 * 监测平台上报
 */

public class PixalateManager {

    /**
     * Created as soon as the class is first used, so the constructor also sets the tracking
     * library's global log level at that point: DEBUG when the SDK debug flag is on, NONE
     * otherwise.
     */
    public static final PixalateManager sInstance = new PixalateManager();

    /**
     * Assigned from GlobalConfig in the constructor; sendImpression calls methods on it without a
     * check, so it must be non-null by the time an impression is sent.
     */
    public Context mContext = null;

    public PixalateManager() {
        mContext = GlobalConfig.getInstance().getGlobalContext();
        if (AmberAdSdkImpl.DEBUG) {
            PixalateSdk.logLevel = PixalateSdk.LogLevel.DEBUG;
        } else {
            PixalateSdk.logLevel = PixalateSdk.LogLevel.NONE;
        }
    }

    public static PixalateManager getInstance() {
        return sInstance;
    }

    public void init() {

    }

    /**
     * Size label rules: multi-format ads and banners map size code 1001 to "320x50" and 1003 to
     * "300x250", and any other code leaves it empty; native ads are "300x250"; interstitials and
     * reward videos are "320x480"; any other ad type sends an empty kv1.
     */
    public void sendImpression(final IAd ad) {
        String android_id = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String bannerSize = "";
        if (ad instanceof IMultiAd) {
            int size = ((IMultiAd) ad).getBannerSize();
            if (size == 1001) {
                bannerSize = "320x50";
            } else if (size == 1003) {
                bannerSize = "300x250";
            }
        } else {
            if (ad instanceof INativeAd) {
                bannerSize = "300x250";
            } else if (ad instanceof IBannerAd) {
                int size = ((IBannerAd) ad).getBannerSize();
                if (size == 1001) {
                    bannerSize = "320x50";
                } else if (size == 1003) {
                    bannerSize = "300x250";
                }
            } else if (ad instanceof IInterstitialAd) {
                bannerSize = "320x480";
            } else if (ad instanceof IRewardVideoAd) {
                bannerSize = "320x480";
            }
        }
        Boolean isRewardVideo = ad instanceof IRewardVideoAd;

        HashMap<String, String> pMap = new HashMap<String, String>();
        pMap.put("kv18", mContext.getPackageName());
        pMap.put("kv25", mContext.getPackageName());//app's bundle name
        pMap.put("caid", ad.getSdkPlacementId());//Placement ID
        pMap.put("kv1", bannerSize);
        pMap.put("kv19", android_id);
        pMap.put("kv28", Build.MODEL);
        // kv11 hashes the current time in milliseconds joined with the device ID, so two
        // impressions from the same device still get different values.
        pMap.put("kv11", Analytics.hash(Long.toString(System.currentTimeMillis()) + android_id));
        pMap.put("kv12", ad.getAmberPlacementId());
        pMap.put("paid", String.valueOf(ad.getAdPlatformId()));
        pMap.put("kv7", ad.getAmberAppId());
        pMap.put("kv3", android_id);
        pMap.put("kv44", "autoplay");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("clid", "amw");
        map.put("kv26", "Android");

        // Reward videos get kv24 "InApp_Video" plus dvid "v"; every other ad type gets only kv24
        // "InApp" and no dvid.
        if (isRewardVideo) {
            map.put("kv24", "InApp_Video");
            map.put("dvid", "v");
        } else {
            map.put("kv24", "InApp");
        }
        // Cache-buster from 0 to 999998, for example "42317".
        map.put("cb", String.valueOf((long) Math.floor(Math.random() * 999999)));
        // pMap is merged last, so on a shared key its value would replace the fixed one; the key
        // sets used here do not overlap.
        map.putAll(pMap);

        new PixalateSdk.SendTask().execute(getImpressionUrl(map));
    }

    /**
     * Each map entry is appended to the fixed tracking endpoint as an encoded query parameter;
     * because the source is a HashMap, the order of parameters in the URL is not fixed.
     */
    private String getImpressionUrl(HashMap<String, String> map) {
        Uri.Builder uri = Uri.parse("https://adrta.com/i?")
                .buildUpon();
        for (Map.Entry<String, String> param : map.entrySet()) {
            uri.appendQueryParameter(param.getKey(), param.getValue());
        }
        return uri.build().toString();
    }
}
