/*
 * Implemented by ads that hand out their own analytics event adapter.
 */
package com.dorroto.sdk.amberadsdk.ad;

import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;

public interface IAdAnalytics {
    AdEventAnalyticsAdapter getAnalyticsAdapter();
}
