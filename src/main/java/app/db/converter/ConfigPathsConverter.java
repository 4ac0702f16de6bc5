package app.db.converter;

import android.text.TextUtils;

/**
 * Stores the String[] of an app's split-APK paths as one column and reads it back. Paths hold no newline, so
 * newline joins them.
 */
public class ConfigPathsConverter {

    public static String toString(String[] paths) {
        return paths == null ? null : TextUtils.join("\n", paths);
    }

    public static String[] toArray(String value) {
        return value == null ? null : value.isEmpty() ? new String[0] : value.split("\n");
    }
}
