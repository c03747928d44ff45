package com.dorroto.sdk.amberadsdk.ad.listener.core.extra;

/**
 * Marks an ad that the recycler frees as soon as it is reported loaded with load method 2 or 4.
 */
public interface IAdObserverOwner {
}
