/*
 * Logs the error text, then sends it to analytics as an "app_error" event with the text under the
 * "error" attribute.
 */
package utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import logging.AppLogger;

/** Reports an error that the app met to analytics. */
public class ErrorReporter {

    public static void reportError(Context context, String error) {
        AppLogger.e("ErrorReporter", error);
        Map<String, String> attributes = new HashMap<>();
        attributes.put("error", error);
        MobclickAgent.onEvent(context, "app_error", attributes);
    }
}
