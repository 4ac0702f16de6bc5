package logging;

import android.util.Log;

/**
 * The app's log: writes through android.util.Log while {@link #enabled} is on.
 */
public class AppLogger {

    public static boolean enabled = true;

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (enabled) Log.e(tag, String.valueOf(msg), tr);
    }
}
