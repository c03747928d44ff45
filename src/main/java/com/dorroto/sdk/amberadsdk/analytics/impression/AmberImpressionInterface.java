package com.dorroto.sdk.amberadsdk.analytics.impression;

import android.view.View;

/**
 * When an ad view counts as seen, and what happens then.
 */
public interface AmberImpressionInterface {
    int getImpressionMinPercentageViewed();

    int getImpressionMinTimeViewed();

    boolean isImpressionRecorded();

    void recordImpression(View view);

    void setImpressionRecorded();
}
