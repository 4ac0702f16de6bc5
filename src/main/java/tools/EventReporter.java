package tools;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import core.AppContext;

/**
 * Reports a feature event with its attributes to the analytics SDK.
 */
public class EventReporter {

    public static void onEvent(String eventId, Map<String, String> attributes) {
        MobclickAgent.onEvent(AppContext.getInstance(), eventId, attributes);
    }
}
