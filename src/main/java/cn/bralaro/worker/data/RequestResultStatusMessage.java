package cn.bralaro.worker.data;

/**
 * The status of a server reply: code 0 is success, reason tells why otherwise.
 */
public class RequestResultStatusMessage {

    private int code;

    private String reason;

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}
