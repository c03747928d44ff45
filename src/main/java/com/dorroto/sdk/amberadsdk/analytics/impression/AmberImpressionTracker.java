/*
 * A repeating main-thread check runs every 250 ms while any view is registered and walks all
 * registered views. A view's timer starts at the first check that finds it visible enough, and it
 * resets whenever the view falls below the threshold. Views and timers sit in weak maps keyed by
 * the view, so a view the app drops leaves both maps. addView starts the loop when the first view
 * arrives, and the loop stops once no views remain.
 */
package com.dorroto.sdk.amberadsdk.analytics.impression;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches ad views on the main thread. A view that stays visible by at least its minimum
 * percentage for its minimum time is recorded once and no longer watched.
 */
public class AmberImpressionTracker {
    public static final long CHECK_INTERVAL_MILLIS = 250;

    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public final Map<View, AmberImpressionInterface> mViews = new WeakHashMap<>();
    /**
     * Uptime at which each view was first seen visible in its current unbroken run; no entry means
     * not visible or not yet checked.
     */
    public final Map<View, Long> mVisibleSince = new WeakHashMap<>();

    public final Runnable mCheckTask = new Runnable() {
        @Override
        public void run() {
            checkViews();
            // Reschedules only while views remain, so the loop ends by itself once every view is
            // recorded, removed or collected.
            if (!mViews.isEmpty()) {
                mHandler.postDelayed(this, CHECK_INTERVAL_MILLIS);
            }
        }
    };

    public AmberImpressionTracker(Context context) {
    }

    public void addView(View view, AmberImpressionInterface impression) {
        // Posts the check only for the first view; with views present a loop is already running,
        // and a second post would start a second loop.
        if (mViews.isEmpty()) {
            mHandler.postDelayed(mCheckTask, CHECK_INTERVAL_MILLIS);
        }
        mViews.put(view, impression);
        // Clears any old timer, so a re-added view must again be seen visible for the full minimum
        // time.
        mVisibleSince.remove(view);
    }

    public void removeView(View view) {
        mViews.remove(view);
        mVisibleSince.remove(view);
        if (mViews.isEmpty()) {
            mHandler.removeCallbacks(mCheckTask);
        }
    }

    private void checkViews() {
        // Iterates over a copy because removeView changes mViews during the loop.
        for (Map.Entry<View, AmberImpressionInterface> entry : new ArrayList<>(mViews.entrySet())) {
            View view = entry.getKey();
            AmberImpressionInterface impression = entry.getValue();
            if (impression.isImpressionRecorded()) {
                removeView(view);
            } else if (!isVisible(view, impression.getImpressionMinPercentageViewed())) {
                mVisibleSince.remove(view);
            } else if (!mVisibleSince.containsKey(view)) {
                // The first visible check only starts the clock. With 250 ms steps and a 1000 ms
                // minimum, the impression comes at the fifth consecutive visible check at the
                // earliest.
                mVisibleSince.put(view, SystemClock.uptimeMillis());
            } else if (SystemClock.uptimeMillis() - mVisibleSince.get(view) >= impression.getImpressionMinTimeViewed()) {
                impression.recordImpression(view);
                // Setting the flag makes any tracker still holding this interface drop the view on
                // its next check without recording it again.
                impression.setImpressionRecorded();
                removeView(view);
            }
        }
    }

    private static boolean isVisible(View view, int minPercentage) {
        Rect visible = new Rect();
        if (view == null || !view.isShown() || !view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        // Compares in integer math: visible pixels times 100 against minPercentage times the full
        // area, in long to avoid overflow. For example, a 200x100 view with 100x100 visible gives
        // 1,000,000 >= 50*20,000, so it passes at 50%. A zero-size view never passes.
        return area > 0 && (long) visible.width() * visible.height() * 100 >= minPercentage * area;
    }
}
