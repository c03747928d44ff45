/*
 * A layer config that adds the banner size, which banner controllers read.
 */
package com.dorroto.sdk.amberadsdk;

public class BannerAdConfig extends BaseAdConfig {
    public int bannerSize;
}
