/*
 * A marker type for interstitial ads; it adds nothing to IAd.
 */
package com.dorroto.sdk.amberadsdk.ad.core;

public interface IInterstitialAd extends IAd {
}
