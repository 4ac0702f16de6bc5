package tracking;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import analytics.AnalyticsEvent;
import core.AppContext;

/** Sends an analytics event, named by its thing, with its action, value and source. */
public class EventSender {

    public static void sendEvent(AnalyticsEvent event) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("action", event.action);
        attributes.put("value", event.value);
        attributes.put("source", event.source);
        MobclickAgent.onEvent(AppContext.getInstance(), event.name, attributes);
    }
}
