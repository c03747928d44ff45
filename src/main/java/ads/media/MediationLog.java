/*
 * Routes java.util.logging records for the mediation logger to Android logcat through a custom
 * handler. The static block configures the shared logger once at class load, but its level starts
 * at OFF, so logWarning emits nothing until something raises that level. LogcatHandler maps each
 * record's level to a logcat priority and appends any stack trace.
 */
package ads.media;

import android.util.Log;

import app.common.text.util.BundleHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class MediationLog {

    public static final Logger logger;
    public static final LogcatHandler handler;
    static {
        logger = Logger.getLogger("com.renrafen.ads.mediation");
        // Without this, records would also be passed to the root logger's handlers and could be
        // printed twice.
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.OFF);

        handler = new LogcatHandler();
        handler.setLevel(Level.FINE);

        LogManager.getLogManager().addLogger(logger);
        LogcatHandler logcatHandler = handler;

        // Attach the logcat handler only if it is not registered yet
        boolean exists = false;
        // Logger.getLogger returns one shared instance per name, so handlers may already be
        // attached; Handler does not override equals, so this is an identity check.
        for (Handler handler : logger.getHandlers()) {
            if (handler.equals(logcatHandler)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            logger.addHandler(logcatHandler);
        }
    }

    public static void logWarning(String msg) {
        logger.log(Level.WARNING, msg, (Throwable) null);
    }

    public static final class LogcatHandler extends Handler {

        /**
         * The initial capacity matches the seven standard levels mapped below.
         */
        public static final Map<Level , Integer> levelPriorities = new HashMap<>(7);

        static {
            levelPriorities.put(Level.FINEST, Log.VERBOSE);
            levelPriorities.put(Level.FINER, Log.VERBOSE);
            levelPriorities.put(Level.FINE, Log.VERBOSE);
            levelPriorities.put(Level.CONFIG, Log.DEBUG);
            levelPriorities.put(Level.INFO, Log.INFO);
            levelPriorities.put(Level.WARNING, Log.WARN);
            levelPriorities.put(Level.SEVERE, Log.ERROR);
        }

        @Override
        public void publish(LogRecord record) {

            if (isLoggable(record)) {
                // Levels missing from the map, such as ALL or custom levels, fall back to VERBOSE;
                // a WARNING record becomes Log.WARN.
                int priority = levelPriorities.containsKey(record.getLevel())
                        ? levelPriorities.get(record.getLevel()) : Log.VERBOSE;

                // getMessage returns the raw message without parameter substitution; the newline
                // separates it from any stack trace.
                String message = record.getMessage() + '\n';
                Throwable throwable = record.getThrown();
                if (throwable != null) {
                    message = BundleHelper.builderOf(message).append(Log.getStackTraceString(throwable)).toString();
                }

                Log.println(priority, "MediationSdk", message);

            }

        }

        @Override
        public void flush() {
        }

        @Override
        public void close() throws SecurityException {

        }
    }
}
