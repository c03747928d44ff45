/*
 * Callbacks to the app for a multi-native placement: each ad's request, load, impression, click
 * and close, a failure as text, and the start of a run.
 */
package com.dorroto.sdk.amberadsdk.multinative.base;

import com.dorroto.sdk.amberadsdk.manager.IAmberMultiNativeManager;

public interface AmberMultiNativeAdListener {
    void onAdLoaded(AmberMultiNativeAd ad);

    void onAdFailed(String error);

    void onAdClick(AmberMultiNativeAd ad);

    void onAdImpression(AmberMultiNativeAd ad);

    void onAdRequest(AmberMultiNativeAd ad);

    void onMultiNativeAdChainBeginRun(IAmberMultiNativeManager manager);

    void onAdClose(AmberMultiNativeAd ad);
}
