package com.dorroto.sdk.amberadsdk.ad.listener.core.extra;

/**
 * An ad that hands its content on when loaded, so the recycler frees it once a parallel load
 * reports it.
 */
public interface IAdObserverOwner {
}
