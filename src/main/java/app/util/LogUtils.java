/*
 * Writes debug messages at FINE level to one named java.util.logging logger.
 */
package app.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The ad SDK's log.
 */
public class LogUtils {
    public static final Logger logger = Logger.getLogger("com.dorroto.sdk.avazusdk");

    public static void debug(String message) {
        logger.log(Level.FINE, message);
    }
}
