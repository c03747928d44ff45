package com.dorroto.sdk.amberadsdk.ad.core;

/**
 * One ad of one layer of a placement: where it comes from and how it was loaded.
 */
public interface IAd {
    int getAdStep();

    int getAdLoadMethod();

    int getAdPlatformId();

    String getAmberAppId();

    String getAmberPlacementId();

    String getSdkPlacementId();
}
