/*
 * Turns each conversion or ad statistic into a map of string parameters and hands it to
 * EventReporter.onEvent under a fixed event name. Every value is turned into text first, so
 * numbers arrive as decimal strings. The exit-ad show and click events share one parameter
 * builder, so both carry the same three keys.
 */
package stats;

import java.util.HashMap;
import java.util.Map;

import tools.EventReporter;

/**
 * The statistics of the to-MP3 conversion (start, finish with its result, cancel, formats that no muxer takes) and of
 * the ads (shown, clicked).
 */
public class AdStatsTracker {

    public static void start_convert2mp3(String suffix, long fileSize) {
        Map<String, String> map = new HashMap<>();
        map.put("suffix", suffix);
        // The size goes out as plain decimal text, e.g. 1048576 becomes "1048576".
        map.put("size", String.valueOf(fileSize));
        EventReporter.onEvent("start_convert2mp3", map);
    }

    public static void finish_convert2mp3(boolean success, String message, String suffix) {
        Map<String, String> map = new HashMap<>();
        // The outcome is sent as "success" or "failure" rather than "true" or "false".
        map.put("result", success ? "success" : "failure");
        map.put("msg", message);
        map.put("suffix", suffix);
        EventReporter.onEvent("finish_convert2mp3", map);
    }

    public static void cancel_convert2mp3(String suffix, long fileSize) {
        Map<String, String> map = new HashMap<>();
        map.put("suffix", suffix);
        map.put("size", String.valueOf(fileSize));
        EventReporter.onEvent("cancel_convert2mp3", map);
    }

    public static void systemNotSupport_convert2mp3(String message, String suffix) {
        Map<String, String> map = new HashMap<>();
        map.put("msg", message);
        map.put("suffix", suffix);
        // The event name is spelled differently from the method name, so reports are searched
        // under system_not_support_convert2mp3.
        EventReporter.onEvent("system_not_support_convert2mp3", map);
    }

    public static void clickExitAppAd(String platform, int position, int rate) {
        EventReporter.onEvent("click_exit_app_ad", exitAd(platform, position, rate));
    }

    public static void showExitAppAd(String platform, int position, int rate) {
        EventReporter.onEvent("show_exit_app_ad", exitAd(platform, position, rate));
    }

    /**
     * Each call builds a fresh map, so a show event and a click event never share one.
     */
    private static Map<String, String> exitAd(String platform, int position, int rate) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", platform);
        map.put("position", String.valueOf(position));
        map.put("rate", String.valueOf(rate));
        return map;
    }

    /**
     * Banner events carry only the place, with no platform, position or rate.
     */
    public static void clickBannerAdmob(String place) {
        Map<String, String> map = new HashMap<>();
        map.put("place", place);
        EventReporter.onEvent("click_banner_admob", map);
    }

    public static void showBannerAdmob(String place) {
        Map<String, String> map = new HashMap<>();
        map.put("place", place);
        EventReporter.onEvent("show_banner_admob", map);
    }
}
