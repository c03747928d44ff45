package ad.view.support;

import android.util.Log;

/**
 * Stand-in for the AppMonet bidder's tagged logger, which can't be had here: the parts of a message
 * go to logcat, joined by spaces, at the given priority or above the level set.
 */
public class Logger {
    public static int level = Log.INFO;
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void log(int priority, String... parts) {
        if (priority >= level) {
            Log.println(priority, tag, String.join(" ", parts));
        }
    }

    /**
     * The level set, as the bidder's page takes it.
     */
    public static String getLevel() {
        return String.valueOf(level);
    }
}
