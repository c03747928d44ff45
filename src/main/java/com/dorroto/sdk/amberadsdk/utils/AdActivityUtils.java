/*
 * A single instance listens to the app's activity lifecycle and passes each event only to the
 * listeners registered for that activity. The first addListener hooks the instance into the
 * Application. From then on, each callback takes a snapshot of the matching listeners under the
 * lock and calls them outside it. Activities are held weakly, so an entry does not keep its
 * activity alive.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells an ad of the lifecycle of the activity it is shown in, so it can free itself with it.
 */
public class AdActivityUtils implements Application.ActivityLifecycleCallbacks {
    private static final AdActivityUtils sInstance = new AdActivityUtils();

    /**
     * Keyed by listener, so adding the same listener with another activity moves it. LinkedHashMap
     * keeps registration order, and listeners are told in that order.
     */
    public final Map<AdActivityListener, WeakReference<Activity>> mListeners = new LinkedHashMap<>();
    public Application mApplication;

    public static AdActivityUtils getInstance() {
        return sInstance;
    }

    public synchronized void addListener(Activity activity, AdActivityListener listener) {
        // Registers with the first activity's Application only once, and later calls only add to
        // the map. Lifecycle events from before that first call are never seen.
        if (mApplication == null) {
            mApplication = activity.getApplication();
            mApplication.registerActivityLifecycleCallbacks(this);
        }
        mListeners.put(listener, new WeakReference<>(activity));
    }

    public synchronized void removeListener(AdActivityListener listener) {
        mListeners.remove(listener);
    }

    /**
     * A copy, so a listener may remove itself while it is told.
     */
    private synchronized List<AdActivityListener> listenersOf(Activity activity) {
        List<AdActivityListener> listeners = new ArrayList<>();
        for (Map.Entry<AdActivityListener, WeakReference<Activity>> entry : mListeners.entrySet()) {
            // Compared by identity. An entry whose activity was collected gives null and matches
            // no activity.
            if (entry.getValue().get() == activity) {
                listeners.add(entry.getKey());
            }
        }
        return listeners;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Runs on the snapshot outside the lock, so a listener added during the loop is told only
        // of later events.
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivityDestroyed(activity);
        }
    }

    /**
     * The lifecycle of one activity.
     */
    public interface AdActivityListener extends Application.ActivityLifecycleCallbacks {
    }
}
