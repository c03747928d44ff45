/*
 * Builds the parameters that describe one ad layer once, as strings: platform, app and placement
 * ids, ad type, step and load method. Named events are then sent with these parameters through
 * Analytics.logEvent. Error events send a copy with an added error entry, so the shared map never
 * holds an error key.
 */
package com.dorroto.sdk.amberadsdk.analytics;

import android.content.Context;

import base.common.util.Analytics;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Logs the events of one ad through the app's analytics, each with the ad's layer.
 */
public class AdEventAnalyticsAdapter {
    public final Context mContext;
    /**
     * Filled only in the constructor; numbers are stored with String.valueOf, so platform 50002
     * becomes "50002" and ad type 3 becomes "3".
     */
    public final HashMap<String, String> mParams = new HashMap<>();

    public AdEventAnalyticsAdapter(int adStep, Context context, int platformId, String amberAppId,
                                   String amberPlacementId, String sdkPlacementId, int adTypeId, int adLoadMethod,
                                   WeakReference<Context> activityContext) {
        mContext = context;
        mParams.put("platform_id", String.valueOf(platformId));
        mParams.put("amber_app_id", amberAppId);
        mParams.put("amber_placement_id", amberPlacementId);
        mParams.put("sdk_placement_id", sdkPlacementId);
        mParams.put("ad_type", String.valueOf(adTypeId));
        mParams.put("ad_step", String.valueOf(adStep));
        mParams.put("load_method", String.valueOf(adLoadMethod));
    }

    public void sendAdEvent(String eventName) {
        Analytics.logEvent(mContext, eventName, mParams);
    }

    public void sendAdError(String error) {
        sendError("ad_load_failure", error);
    }

    public void sendTimeoutAdError(String error) {
        sendError("ad_load_timeout", error);
    }

    private void sendError(String eventName, String error) {
        // Copies mParams so the error key goes only into this one event and later sendAdEvent
        // calls stay without it.
        HashMap<String, String> params = new HashMap<>(mParams);
        params.put("error", error);
        Analytics.logEvent(mContext, eventName, params);
    }
}
