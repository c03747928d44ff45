package app.ads.logging;

/**
 * Stand-in for the Smaato SOMA SDK's log entry, which can't be had here.
 */
public class AdLogEntry {
    public final String tag;
    public final String message;
    public final int debugLevel;
    public final LogLevel level;

    public AdLogEntry(String tag, String message, int debugLevel, LogLevel level) {
        this.tag = tag;
        this.message = message;
        this.debugLevel = debugLevel;
        this.level = level;
    }
}
