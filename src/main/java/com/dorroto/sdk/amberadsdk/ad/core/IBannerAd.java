package com.dorroto.sdk.amberadsdk.ad.core;

public interface IBannerAd extends IAd {
    /**
     * 1001 for 320x50, 1003 for 300x250.
     */
    int getBannerSize();
}
