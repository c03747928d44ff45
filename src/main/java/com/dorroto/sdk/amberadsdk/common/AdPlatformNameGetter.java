/*
 * Maps the five known platform ids to lowercase names; any other id, such as 50003, returns
 * "unknown(50003)".
 */
package com.dorroto.sdk.amberadsdk.common;

public class AdPlatformNameGetter {
    public static String getPlatformName(int platformId) {
        switch (platformId) {
            case 50001:
                return "facebook";
            case 50002:
                return "admob";
            case 50011:
                return "pubnative";
            case 50012:
                return "smaato";
            // The same id AdConfigManager uses to look up the appmonet app id.
            case 50015:
                return "appmonet";
            default:
                return "unknown(" + platformId + ")";
        }
    }
}
