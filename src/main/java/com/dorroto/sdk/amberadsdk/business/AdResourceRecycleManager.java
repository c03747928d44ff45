package com.dorroto.sdk.amberadsdk.business;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Frees the ads the app will not show. Every requested ad is watched; destroy frees a watched ad
 * once. Reasons: 1 its load lost or failed, 2 it handed its content on, 3 it was closed.
 */
public class AdResourceRecycleManager {
    private static final AdResourceRecycleManager sInstance = new AdResourceRecycleManager();

    public final Set<IAd> mWatchingAds = Collections.synchronizedSet(new HashSet<IAd>());

    public static AdResourceRecycleManager getInstance() {
        return sInstance;
    }

    public void addWatching(IAd ad) {
        if (ad != null) {
            mWatchingAds.add(ad);
        }
    }

    public void destroy(IAd ad, int reason) {
        if (ad instanceof AbstractAd && mWatchingAds.contains(ad)) {
            AmberAdLog.v("recycle (" + reason + ") " + ad);
            ((AbstractAd) ad).destroy();
        }
    }
}
