package app.ads.logging;

import android.util.Log;

/**
 * Stand-in for the Smaato SOMA SDK's logger, which can't be had here: entries go to logcat.
 */
public class AdLog {
    public static void log(AdLogEntry entry) {
        Log.println(entry.level.priority, entry.tag, entry.message);
    }
}
