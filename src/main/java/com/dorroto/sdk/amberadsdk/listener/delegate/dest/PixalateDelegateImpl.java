package com.dorroto.sdk.amberadsdk.listener.delegate.dest;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.listener.delegate.SimpleAdListenerDelegate;
import com.dorroto.sdk.amberadsdk.pixalate.PixalateManager;

/**
 * Sends the Pixalate impression beacon of each ad shown.
 */
public class PixalateDelegateImpl extends SimpleAdListenerDelegate {
    @Override
    public void onAdShow(IAd ad) {
        PixalateManager.getInstance().sendImpression(ad);
    }
}
