package stats;

import java.util.HashMap;
import java.util.Map;

import tools.EventReporter;

/**
 * The to-MP3 statistics: start, finish (with its result), cancel and formats that no muxer takes.
 */
public class AdStatsTracker {

    public static void start_convert2mp3(String suffix, long fileSize) {
        Map<String, String> map = new HashMap<>();
        map.put("suffix", suffix);
        map.put("size", String.valueOf(fileSize));
        EventReporter.onEvent("start_convert2mp3", map);
    }

    public static void finish_convert2mp3(boolean success, String message, String suffix) {
        Map<String, String> map = new HashMap<>();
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
        EventReporter.onEvent("system_not_support_convert2mp3", map);
    }
}
