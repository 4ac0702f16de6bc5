package wifi;

/**
 * The hotspot's name carries the marker of its network segment and the sender's nickname: "X43_Nickname" for the
 * segment 43 (192.168.43.x).
 */
public class SsidUtils {

    public static String getIpMarkerByIpSegment(String ipSegment) {
        return "X" + ipSegment;
    }

    public static String createSsid(String ipSegment, String nickname) {
        return getIpMarkerByIpSegment(ipSegment) + "_" + nickname;
    }

    /** {marker, nickname}; a name without a marker gives {"", name}. */
    public static String[] decodeBralaroSsid(String ssid) {
        if (ssid == null) return new String[]{"", ""};
        int sep = ssid.indexOf('_');
        if (sep <= 1 || ssid.charAt(0) != 'X' || !ssid.substring(1, sep).matches("\\d+")) return new String[]{"", ssid};
        return new String[]{ssid.substring(0, sep), ssid.substring(sep + 1)};
    }
}
