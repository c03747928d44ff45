/*
 * Init progress callbacks: a start, and for each platform id a success, or a failure with its
 * InitError.
 */
package com.dorroto.sdk.amberadsdk.listener;

public interface OnPlatformInitListener {
    void onInitStart();

    void onInitSuccess(int platformId);

    void onInitFailure(int platformId, InitError error);
}
