package stats;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import core.AppContext;

/** Counts the showing and clicking of the app's ads in analytics. */
public class AdStatsTracker {

    private static void send(String eventId, String... keyValues) {
        Map<String, String> attributes = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            attributes.put(keyValues[i], keyValues[i + 1]);
        }
        MobclickAgent.onEvent(AppContext.getInstance(), eventId, attributes);
    }

    public static void clickExitAppAd(String platform, int position, int rate) {
        send("click_exit_app_ad", "platform", platform, "position", String.valueOf(position), "rate", String.valueOf(rate));
    }

    public static void showExitAppAd(String platform, int position, int rate) {
        send("show_exit_app_ad", "platform", platform, "position", String.valueOf(position), "rate", String.valueOf(rate));
    }

    public static void clickBannerAdmob(String place) {
        send("click_banner_admob", "place", place);
    }

    public static void showBannerAdmob(String place) {
        send("show_banner_admob", "place", place);
    }
}
