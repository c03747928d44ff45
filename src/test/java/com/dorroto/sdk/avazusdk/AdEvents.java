/*
 * Records what an app's listener hears of an ad as plain strings, so tests can wait on the latest
 * entry and compare the full order.
 */
package com.dorroto.sdk.avazusdk;

import com.dorroto.sdk.avazusdk.base.Ad;
import com.dorroto.sdk.avazusdk.base.AdError;
import com.dorroto.sdk.avazusdk.base.AdListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the app hears of an ad, in order: "request", "loaded", "failed: message", "clicked".
 */
public class AdEvents implements AdListener {
    /**
     * A copy-on-write list, so reading it while a callback appends never throws a concurrent
     * modification error.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    public String last() {
        // Empty text when nothing has been heard yet, so predicates such as
        // last().equals("loaded") can run from the start with no bounds check.
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }

    @Override
    public void onAdRequest(Ad ad) {
        events.add("request");
    }

    @Override
    public void onAdLoadSuccess(Ad ad) {
        events.add("loaded");
    }

    @Override
    public void onAdLoadFailure(Ad ad, AdError error) {
        // The failure entry carries the error's message, e.g. failed: server error.
        events.add("failed: " + error.message);
    }

    @Override
    public void onAdClicked(Ad ad) {
        events.add("clicked");
    }
}
