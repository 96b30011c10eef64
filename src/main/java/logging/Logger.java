/*
 * Static logging helpers; i, d and e pass the tag and message straight to android.util.Log at
 * info, debug and error levels.
 */
package logging;

import android.util.Log;

public abstract class Logger {

    public static void logEvent(String cat, String text) {
    }

    public static void logDebug(String cat, String text) {
    }

    public static void logResult(String cat, String text) {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
