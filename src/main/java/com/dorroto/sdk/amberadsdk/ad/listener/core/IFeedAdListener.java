/*
 * Combines the base ad events with show and close callbacks into one listener type for feed ads.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core;

import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdClosedListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;

public interface IFeedAdListener extends IAdListener, IOnAdShowListener, IOnAdClosedListener {
}
