package com.dorroto.sdk.amberadsdk.listener;

import java.util.List;

/**
 * Told of each platform's init, then once of all of them.
 */
public interface OnAllPlatformsInitListener extends OnPlatformInitListener {
    void onInitComplete(List<Integer> successList, List<Integer> failureList, List<InitError> errorList);
}
