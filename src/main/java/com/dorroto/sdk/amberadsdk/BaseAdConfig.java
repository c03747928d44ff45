package com.dorroto.sdk.amberadsdk;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;

/**
 * One layer of a placement, as the platform creator builds its controller from it.
 */
public class BaseAdConfig {
    public int adTypeId;
    public int adStep;
    public int adLoadMethod;
    public String amberAppId;
    public String amberPlacementId;
    public String sdkAppId;
    public String sdkPlacementId;
    public IAdListener listener;
}
