/*
 * A marker type for native ads; it declares nothing beyond IAd.
 */
package com.dorroto.sdk.amberadsdk.ad.core;

public interface INativeAd extends IAd {
}
