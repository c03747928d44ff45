package com.dorroto.sdk.avazusdk.base;

/**
 * An ad of one placement of one app.
 */
public interface Ad {
    String getPlacementId();

    String getAppId();
}
