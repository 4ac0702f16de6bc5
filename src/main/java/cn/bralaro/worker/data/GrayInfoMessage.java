/*
 * Wraps a server reply as a status plus a result holding a list of GrayItemMessage rules; it also
 * appears as the gray field of MergedUnionMessage.
 */
package cn.bralaro.worker.data;

import java.util.List;

public class GrayInfoMessage {
    private ResultBean result;
    private RequestResultStatusMessage status;

    public ResultBean getResult() {
        return this.result;
    }

    public RequestResultStatusMessage getStatus() {
        return this.status;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus(RequestResultStatusMessage status) {
        this.status = status;
    }

    public static class ResultBean {
        /**
         * Null when never set, so it needs a null check before iterating.
         */
        private List<GrayItemMessage> rules;

        public List<GrayItemMessage> getRules() {
            return this.rules;
        }

        public void setRules(List<GrayItemMessage> rules) {
            this.rules = rules;
        }
    }
}
