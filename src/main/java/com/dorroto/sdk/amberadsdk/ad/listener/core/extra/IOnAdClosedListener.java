/*
 * A single callback told which IAd was closed; every ad listener type extends it.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core.extra;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;

public interface IOnAdClosedListener {
    void onAdClosed(IAd ad);
}
