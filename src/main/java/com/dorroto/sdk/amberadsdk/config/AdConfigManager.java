package com.dorroto.sdk.amberadsdk.config;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad config that ships with the app (assets/amber_ad_config.json): the platforms' app ids and,
 * for each placement, the layers it loads.
 */
public class AdConfigManager {
    public static final String CONFIG_FILE = "amber_ad_config.json";

    private static final AdConfigManager sInstance = new AdConfigManager();

    public AdConfig mAdConfig = new AdConfig();

    public static AdConfigManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            load(reader);
        } catch (IOException e) {
            AmberAdLog.w("no ad config: " + e);
        }
    }

    public void load(Reader reader) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        mAdConfig = gson.fromJson(reader, AdConfig.class);
    }

    /**
     * The placement of this app, or null when the config has none.
     */
    public Placement getPlacement(String amberAppId, String amberPlacementId) {
        if (amberAppId == null || !amberAppId.equals(mAdConfig.appId)) {
            return null;
        }
        for (Placement placement : mAdConfig.placements) {
            if (placement.id.equals(amberPlacementId)) {
                return placement;
            }
        }
        return null;
    }

    public String getSdkAppId(int platformId) {
        return mAdConfig.sdkAppIds.get(String.valueOf(platformId));
    }

    public String getAppMonetAppId() {
        return getSdkAppId(50015);
    }

    public static class AdConfig {
        public String appId;
        public Map<String, String> sdkAppIds = new HashMap<>();
        public List<Placement> placements = new ArrayList<>();
    }

    /**
     * A placement loads its layers one after another (load method 1), or side by side (load
     * method 2) by its strategy: 3 the first to load, 4 the best step, others the best step
     * within timeout milliseconds.
     */
    public static class Placement {
        public String id;
        public int strategy;
        public long timeout;
        public List<Layer> layers = new ArrayList<>();
    }

    public static class Layer {
        public int platform;
        public int adType;
        public int step;
        public int loadMethod;
        public String sdkPlacementId;
    }
}
