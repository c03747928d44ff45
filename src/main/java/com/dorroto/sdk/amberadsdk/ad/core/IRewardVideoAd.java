/*
 * A marker type for reward video ads; it adds nothing to IAd.
 */
package com.dorroto.sdk.amberadsdk.ad.core;

public interface IRewardVideoAd extends IAd {
}
