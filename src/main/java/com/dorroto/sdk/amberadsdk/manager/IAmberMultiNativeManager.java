/*
 * An IAdSpace the app can ask to request an ad; AmberMultiNativeManager implements it.
 */
package com.dorroto.sdk.amberadsdk.manager;

import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;

public interface IAmberMultiNativeManager extends IAdSpace {
    void requestAd();
}
