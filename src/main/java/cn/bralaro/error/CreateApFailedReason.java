/*
 * Lists the reasons a hotspot creation can fail, each with a numeric code and a description
 * string. Static helpers map timeout conditions to a reason and map a description text back to a
 * reason. Another helper decides whether a reason allows falling back to Wi-Fi Direct. Every
 * description is distinct, so an exact description lookup resolves to at most one constant.
 */
package cn.bralaro.error;

import androidx.annotation.NonNull;

import data.code.CodeInfo;

public enum CreateApFailedReason implements CodeInfo {

    CREATE_AP_FAILED_TYPE_NO_CHANNEL(10, "error_no_channel"),
    CREATE_AP_FAILED_TYPE_GENERIC(11, "error_generic"),
    CREATE_AP_FAILED_TYPE_INCOMPATIBLE_MODE(12, "error_incompatible_mode"),
    CREATE_AP_FAILED_TYPE_TETHERING_DISALLOWED(13, "error_tethering_disallowed"),
    CREATE_AP_FAILED_TYPE_SSID_IS_NULL(14, "ssid_null"),
    CREATE_AP_FAILED_TYPE_PWd_IS_NULL(15, "pwd_null"),
    CREATE_AP_FAILED_TYPE_NOT_CREATING(21, "not_creating"),
    CREATE_AP_FAILED_TYPE_FETCH_IP_IS_NULL(22, "ip_null"),
    CREATE_AP_FAILED_TYPE_BROADCAST_STATE_FAIL(23, "state_fail"),
    CREATE_AP_FAILED_TYPE_ANDROID_NMR1_OPT(24, "nmr1_opt"),

    CREATE_AP_FAILED_TYPE_TURN_OFF(25, "turned_off"), CREATE_AP_FAILED_TYPE_INVOCATION_TARGET(26, "InvocationTargetException"),
    CREATE_AP_FAILED_TYPE_EXCEPTION(27, "other_exception"),
    CREATE_AP_FAILED_TYPE_EXCEPTION_LOCATION_MODE(28, "LocationModeException"),
    CREATE_AP_FAILED_TYPE_EXCEPTION_LOCATION_PERMISSION(29, "LocationPermissionException"),

    /**
     * The 3x codes are timeouts. The OAP pair is chosen by the one-argument createTimeoutReason,
     * and the four Bluetooth/Wi-Fi values by the two-argument one.
     */
    CREATE_AP_FAILED_TYPE_TIMEOUT_OAP_LIVE(30, "timeout_oap_live"),
    CREATE_AP_FAILED_TYPE_TIMEOUT_OAP_DIE(31, "timeout_oap_die"),

    CREATE_AP_FAILED_TYPE_TIMEOUT_BLUETOOTH_OPENED_WIFI_OPENED(32, "timeout_bluetooth_opened_wifi_opened"),
    CREATE_AP_FAILED_TYPE_TIMEOUT_BLUETOOTH_OPENED_WIFI_CLOSED(33, "timeout_bluetooth_opened_wifi_closed"),
    CREATE_AP_FAILED_TYPE_TIMEOUT_BLUETOOTH_CLOSED_WIFI_OPENED(34, "timeout_bluetooth_closed_wifi_opened"),
    CREATE_AP_FAILED_TYPE_TIMEOUT_BLUETOOTH_CLOSED_WIFI_CLOSED(35, "timeout_bluetooth_closed_wifi_closed");



    private final int code;

    private final String description;

    CreateApFailedReason(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * If oapLive is true this returns code 30, timeout_oap_live; otherwise it returns code 31,
     * timeout_oap_die.
     */
    public static CreateApFailedReason createTimeoutReason(boolean oapLive) {

        return oapLive ? CREATE_AP_FAILED_TYPE_TIMEOUT_OAP_LIVE : CREATE_AP_FAILED_TYPE_TIMEOUT_OAP_DIE;
    }

    /**
     * Picks one of four timeout constants from the two radio states. For example, Bluetooth on
     * with Wi-Fi off gives code 33, timeout_bluetooth_opened_wifi_closed.
     */
    public static CreateApFailedReason createTimeoutReason(boolean bluetoothOpened, boolean wifiOpened) {

        if (bluetoothOpened) {
            return wifiOpened ? CREATE_AP_FAILED_TYPE_TIMEOUT_BLUETOOTH_OPENED_WIFI_OPENED : CREATE_AP_FAILED_TYPE_TIMEOUT_BLUETOOTH_OPENED_WIFI_CLOSED;
        } else {
            return wifiOpened ? CREATE_AP_FAILED_TYPE_TIMEOUT_BLUETOOTH_CLOSED_WIFI_OPENED : CREATE_AP_FAILED_TYPE_TIMEOUT_BLUETOOTH_CLOSED_WIFI_CLOSED;
        }
    }

    /**
     * Returns true for all four Bluetooth/Wi-Fi timeouts and for the generic, invocation-target
     * and broadcast-state failures. It returns false for null, the two OAP timeouts and every
     * other reason.
     */
    public static boolean errorTypeCanDoWifiDirect(CreateApFailedReason errorType) {
        if (null == errorType) {
            return false;
        }

        return errorType == CREATE_AP_FAILED_TYPE_TIMEOUT_BLUETOOTH_CLOSED_WIFI_CLOSED || errorType == CREATE_AP_FAILED_TYPE_TIMEOUT_BLUETOOTH_CLOSED_WIFI_OPENED || errorType == CREATE_AP_FAILED_TYPE_TIMEOUT_BLUETOOTH_OPENED_WIFI_CLOSED || errorType == CREATE_AP_FAILED_TYPE_TIMEOUT_BLUETOOTH_OPENED_WIFI_OPENED || errorType == CREATE_AP_FAILED_TYPE_GENERIC || errorType == CREATE_AP_FAILED_TYPE_INVOCATION_TARGET || errorType == CREATE_AP_FAILED_TYPE_BROADCAST_STATE_FAIL ;
    }

    public static String findDescription(CreateApFailedReason apFailedType) {
        // Null maps to an empty string, so callers can log the result without a null check.
        return apFailedType != null ? apFailedType.getDescription() : "";
    }

    @NonNull
    public static CreateApFailedReason findInstanceByDescription(String description) {

        // A null description matches nothing here because equals(null) is false, so it falls
        // through to the generic exception.
        for (CreateApFailedReason errorType:CreateApFailedReason.values()) {

            if(errorType.getDescription().equals(description)){

                return errorType;
            }
        }
        // The substring checks catch longer messages. For example, "x: LocationModeException
        // thrown" has no exact match but yields code 28. A text containing both names gets the
        // mode reason, because that check runs first.
        if(description!=null && description.contains("LocationModeException")) {
            return CREATE_AP_FAILED_TYPE_EXCEPTION_LOCATION_MODE;
        }
        if(description!=null && description.contains("LocationPermissionException")) {
            return CREATE_AP_FAILED_TYPE_EXCEPTION_LOCATION_PERMISSION;
        }
        return CREATE_AP_FAILED_TYPE_EXCEPTION;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
