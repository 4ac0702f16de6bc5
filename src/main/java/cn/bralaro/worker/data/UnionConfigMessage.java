package cn.bralaro.worker.data;

import java.util.Map;

/**
 * The server's ad ("union") settings: a status and the settings it sends, by key.
 */
public class UnionConfigMessage {

    private RequestResultStatusMessage status;

    private Map<String, String> result;

    public RequestResultStatusMessage getStatus() {
        return status;
    }

    public Map<String, String> getResult() {
        return result;
    }
}
