/*
 * A layer config that also carries an AmberViewBinder for native layers.
 */
package com.dorroto.sdk.amberadsdk;

import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

public class NativeAdConfig extends BaseAdConfig {
    public AmberViewBinder viewBinder;
}
