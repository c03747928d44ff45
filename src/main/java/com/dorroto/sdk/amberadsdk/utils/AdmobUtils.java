package com.dorroto.sdk.amberadsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AdMob ids a custom event is set up with in AdMob's mediation: its server parameter is
 * {"app_id": "ca-app-pub-…~…", "unit_id": "ca-app-pub-…/…"}; the app id may be left out.
 */
public class AdmobUtils {
    public static String getAppId(String serverParameter) {
        return get(serverParameter, "app_id");
    }

    public static String getUnitId(String serverParameter) {
        return get(serverParameter, "unit_id");
    }

    /**
     * Empty when the parameter is missing or not of that form.
     */
    private static String get(String serverParameter, String key) {
        try {
            return serverParameter == null ? "" : new JSONObject(serverParameter).optString(key);
        } catch (JSONException e) {
            return "";
        }
    }
}
