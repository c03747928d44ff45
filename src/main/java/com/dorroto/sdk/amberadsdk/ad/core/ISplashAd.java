/*
 * A splash ad that the caller shows explicitly and can ask whether it was shown.
 */
package com.dorroto.sdk.amberadsdk.ad.core;

public interface ISplashAd extends IAd {
    void showAd();

    boolean isSplashShown();
}
