/*
 * Writes SDK log lines at verbose, info or warning level, all under one tag, so they can be
 * filtered together.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.util.Log;

public class AmberAdLog {
    public static final String TAG = "AmberAdSdk";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
