/*
 * A single callback told which IAd was shown; banners call it after their impression check.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core.extra;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;

public interface IOnAdShowListener {
    void onAdShow(IAd ad);
}
