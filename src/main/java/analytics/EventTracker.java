package analytics;

import com.umeng.analytics.MobclickAgent;

import core.AppContext;

/** Reports a named app event to analytics. */
public class EventTracker {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(AppContext.getInstance(), eventId);
    }
}
