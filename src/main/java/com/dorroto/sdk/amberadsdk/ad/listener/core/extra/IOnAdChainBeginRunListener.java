/*
 * A single callback that receives the IAdSpace whose chain of ad layers begins running.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core.extra;

import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;

public interface IOnAdChainBeginRunListener {
    void onAdChainBeginRun(IAdSpace adSpace);
}
