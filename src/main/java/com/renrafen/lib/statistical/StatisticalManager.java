/*
 * Sends analytics events to several backends. Each backend registered with addEvent receives every
 * event passed to sendAllEvent, marked with that backend's own default sensitivity.
 */
package com.renrafen.lib.statistical;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends each event to every backend it was set up with.
 */
public class StatisticalManager {
    private static final StatisticalManager INSTANCE = new StatisticalManager();

    /**
     * Guarded by this object's lock, since addEvent and the four-argument sendAllEvent are
     * synchronized. A backend added during a send waits until that send ends.
     */
    private final List<AbsEventAble> events = new ArrayList<>();

    public static StatisticalManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets up one more backend; a backend already set up is not added twice.
     */
    public synchronized void addEvent(AbsEventAble event) {
        if (!events.contains(event)) {
            events.add(event);
        }
    }

    public void sendAllEvent(Context context, boolean initFb, String eventName) {
        sendAllEvent(context, initFb, eventName, null);
    }

    public void sendAllEvent(Context context, String eventName) {
        sendAllEvent(context, false, eventName, null);
    }

    public void sendAllEvent(Context context, String eventName, Map<String, String> properties) {
        sendAllEvent(context, false, eventName, properties);
    }

    public synchronized void sendAllEvent(Context context, boolean initFb, String eventName, Map<String, String> properties) {
        for (AbsEventAble event : events) {
            // Each backend gets its own copy of the properties, so one that edits its map does not
            // change what the next receives. Null stays null.
            Map<String, String> map = properties == null ? null : new HashMap<>(properties);
            // The value argument is always passed as null from here.
            event.onSendEvent(context, eventName, event.getDefaultEventSensitivity(), null, map);
        }
    }
}
