package com.renrafen.lib.statistical.facebook;

/**
 * The Facebook side of the statistics: the deep link the app was installed or opened through.
 * The Facebook SDK is not part of this app, so no deep link is known.
 */
public class FacebookEvent {
    private static final FacebookEvent INSTANCE = new FacebookEvent();

    public static FacebookEvent getInstance() {
        return INSTANCE;
    }

    public String getDeepLink() {
        return "";
    }
}
