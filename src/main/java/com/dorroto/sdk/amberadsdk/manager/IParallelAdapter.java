package com.dorroto.sdk.amberadsdk.manager;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.OnAdLoadListener;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;

/**
 * Collects the results of a placement's layers loading side by side.
 */
public interface IParallelAdapter<C extends IAdController, A extends IAd> extends OnAdLoadListener<C, A> {
    /**
     * Reports the best ad loaded so far at once, or else the next one to load.
     */
    void returnAdImmediately();
}
