package cn.bralaro.worker.data;

/**
 * The status of a server reply: code 0 is success.
 */
public class RequestResultStatusMessage {

    private int code;

    public int getCode() {
        return code;
    }
}
