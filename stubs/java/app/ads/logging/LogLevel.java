package app.ads.logging;

import android.util.Log;

/**
 * Stand-in for the Smaato SOMA SDK's log levels, which can't be had here.
 */
public enum LogLevel {
    DEBUG(Log.DEBUG);

    public final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
