package com.dorroto.sdk.avazusdk.base;

/**
 * What the app hears of an ad: request sent, loaded, failed, clicked.
 */
public interface AdListener {
    void onAdRequest(Ad ad);

    void onAdLoadSuccess(Ad ad);

    void onAdLoadFailure(Ad ad, AdError error);

    void onAdClicked(Ad ad);
}
