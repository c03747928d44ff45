package com.dorroto.sdk.amberadsdk;

public class AmberAdSdkImpl {
    /**
     * Debug builds load the platforms' test ads instead of the configured ones.
     */
    public static boolean DEBUG = false;
}
