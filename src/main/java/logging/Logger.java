/*
 * A single instance that sends every message to logcat under one fixed tag: log and info write at
 * info level, debug at debug, and error at error. The static $default methods let callers leave
 * out the throwable.
 */
package logging;

import android.util.Log;

/**
 * The app's log: every message goes to logcat under one tag.
 */
public final class Logger {

    public static final Logger INSTANCE = new Logger();

    private static final String TAG = "DownloadAll";

    private Logger() {
    }

    public final void log(String message) {
        // A null throwable makes Log print the message without a stack trace.
        log(message, null);
    }

    public final void log(String message, Throwable throwable) {
        Log.i(TAG, message, throwable);
    }

    public final void info(String message, Throwable throwable) {
        Log.i(TAG, message, throwable);
    }

    public final void debug(String message, Throwable throwable) {
        Log.d(TAG, message, throwable);
    }

    public final void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void log$default(Logger logger, String message, Throwable throwable, int mask, Object marker) {
        // Bit 2 of mask stands for the throwable argument; when it is set, null is used instead,
        // e.g. mask 2 logs no trace whatever was passed, while mask 0 keeps it.
        logger.log(message, (mask & 2) != 0 ? null : throwable);
    }

    public static void info$default(Logger logger, String message, Throwable throwable, int mask, Object marker) {
        logger.info(message, (mask & 2) != 0 ? null : throwable);
    }

    public static void debug$default(Logger logger, String message, Throwable throwable, int mask, Object marker) {
        logger.debug(message, (mask & 2) != 0 ? null : throwable);
    }

    public static void error$default(Logger logger, String message, Throwable throwable, int mask, Object marker) {
        logger.error(message, (mask & 2) != 0 ? null : throwable);
    }
}
