/*
 * Callback interfaces for changes in usage figures: ad show and click counts and LTV values, and
 * use-day counts, including the current and the historical maximum of continuous use days.
 */
package com.renrafen.lib.appusage;

import android.content.Context;

/**
 * How the app is used: the listeners UsageTracker tells of changes (old value, new value).
 */
public class AppUseInfo {

    /**
     * Each callback receives the value before and the value after the change. Counts are long and
     * LTV values are int.
     */
    public interface AdChangeListener {
        void onAdShowCountChange(Context context, long oldCount, long newCount);

        void onAdShowLtvChange(Context context, int oldLtv, int newLtv);

        void onAdAllLtvChange(Context context, int oldLtv, int newLtv);

        void onAdClickCountChange(Context context, long oldCount, long newCount);

        void onAdClickLtvChange(Context context, int oldLtv, int newLtv);
    }

    public interface UseDayChangeListener {
        void onUseDayCountChange(Context context, long oldCount, long newCount);

        void onNowMaxContinuousUseDayCountChange(Context context, long oldCount, long newCount);

        void onHistoryMaxContinuousUseDayCountChange(Context context, long oldCount, long newCount);
    }
}
