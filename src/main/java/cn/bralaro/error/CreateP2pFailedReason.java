/*
 * Lists Wi-Fi P2P group creation failure reasons with codes 10 to 18, each with a description
 * string returned through CodeInfo.
 */
package cn.bralaro.error;

import data.code.CodeInfo;

public enum CreateP2pFailedReason implements CodeInfo {

    CREATE_P2P_GROUP_FAILED_TIMEOUT(10, "p2p_timeout"),
    CREATE_P2P_GROUP_FAILED_UNSUPPORTED(11, "p2p_unsupported"),
    CREATE_P2P_GROUP_FAILED_BUSY(12, "group_busy"),
    CREATE_P2P_GROUP_FAILED_UNKNOWN(13, "group_failed"),
    CREATE_P2P_GROUP_FAILED_REQUEST_INFO(14, "request_group_info_failed"),

    CREATE_P2P_GROUP_FAILED_DISCONNECT(15, "disconnect"), CREATE_P2P_GROUP_FAILED_WIFI_NOT_OPEN(16, "wifi_not_open"),
    CREATE_P2P_GROUP_FAILED_WIFI_P2P_DISABLED(17, "wifi_p2p_disable"), CREATE_P2P_GROUP_FAILED_EX(18, "exception");

    private final int code;

    private final String description;

    CreateP2pFailedReason(int code, String description) {
        this.code = code;
        this.description = description;
    }


    /**
     * Returns the description of the given reason, or an empty string for null, so callers can
     * record it without a null check.
     */
    public static String findDescription(CreateP2pFailedReason p2PFailedType) {
        return p2PFailedType != null ? p2PFailedType.getDescription() : "";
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
