package com.dorroto.sdk.avazusdk;

import android.content.SharedPreferences;

import com.renrafen.lib.config.GlobalConfig;

import java.util.UUID;

/**
 * The SDK's device values sent with every ad request, kept in its own preferences.
 */
public class AvazuSdk {
    private static final String PREFS = "avazu_sdk";

    /**
     * A random id made on the first request and kept from then on.
     */
    public static synchronized String getAdDeviceId() {
        String id = prefs().getString("ad_device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("ad_device_id", id).apply();
        }
        return id;
    }

    /**
     * The time of the first ad request in milliseconds, kept from then on.
     */
    public static synchronized long getFirstOpenTime() {
        long time = prefs().getLong("first_open_time", 0);
        if (time == 0) {
            time = System.currentTimeMillis();
            prefs().edit().putLong("first_open_time", time).apply();
        }
        return time;
    }

    private static SharedPreferences prefs() {
        return GlobalConfig.getInstance().getGlobalContext().getSharedPreferences(PREFS, 0);
    }
}
