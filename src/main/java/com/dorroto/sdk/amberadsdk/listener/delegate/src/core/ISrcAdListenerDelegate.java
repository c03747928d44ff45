package com.dorroto.sdk.amberadsdk.listener.delegate.src.core;

import com.dorroto.sdk.amberadsdk.ad.controller.OnAdLoadListener;
import com.dorroto.sdk.amberadsdk.listener.delegate.dest.core.IAdListenerDelegate;

/**
 * A layer controller's listener: decides how the layer's load results go on.
 */
public interface ISrcAdListenerDelegate extends IAdListenerDelegate {
    void setParallelLoadListener(OnAdLoadListener listener);
}
