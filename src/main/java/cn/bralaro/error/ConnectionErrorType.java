/*
 * Enumerates connection and transfer failure kinds used for statistics. Each kind pairs a numeric
 * code with a snake_case description, exposed through CodeInfo.
 */
package cn.bralaro.error;

import data.code.CodeInfo;

/**
 * 通过错误码来区分统计
 *
 */
public enum ConnectionErrorType implements CodeInfo {
    /**
     * Codes are grouped by tens per stage: 1x scanning, 2x joining Wi-Fi, handshake and
     * interruption, 3x hotspot creation, 40 p2p group, 50 file transfer, 60 video download and 70
     * documents. The online music download uses 101.
     */
    FAILED_TYPE_SCAN_WIFI(10, "scan_wifi"),

    FAILED_TYPE_CONNECT_WIFI(20, "connect_wifi"), CONNECT_WIFI_SUCCESS_BUT_PWDE(21, "connect_wifi_success_but_has_pwd_error"),//连接方连接创建方的wifi成功，但是密码不对

    FAILED_TYPE_HANDSHAKE(22, "handshake"), FAILED_TYPE_INTERRUPT(25, "interrupt"),//断开连接

    FAILED_TYPE_CREATE_AP(30, "create_ap"), CREATE_DURATION_TIME(31, "create_ap_after_30s"),

    CREATE_SUCCESS_AND_USE_DEFAULT_IP(32, "create_ap_success_default_ip"), FAILED_TYPE_CREATE_P2PGROUP(40, "create_p2p"),//创建失败的统计

    FAILED_TYPE_TRANS_FILE(50, "trans_file"),//传输失败的统计

    FAILED_TYPE_DOWNLOAD_VIDEO_FILE(60, "download_video_failure"),//视频下载失败

    FAILED_TYPE_DOWNLOAD_TOP_MUSIC_FILE(101, "download_top_music_failure"),//在线音乐下载失败

    FAILED_TYPE_DOCUMENT_FAILED(70, "document_file_failed");



    private final int code;

    private final String description;

    ConnectionErrorType(int code, String description) {
        this.code = code;
        this.description = description;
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
