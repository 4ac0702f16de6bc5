/*
 * Holds a server reply made of a status and a result; the result carries an int off and a
 * need_upload flag, set and read through plain accessors.
 */
package cn.bralaro.worker.data;

public class AppCheckUploadMessage {

    private ResultBean result;

    private RequestResultStatusMessage status;


    public ResultBean getResult() {
        return result;
    }

    public RequestResultStatusMessage getStatus() {
        return status;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus(RequestResultStatusMessage status) {
        this.status = status;
    }

    /**
     * Static nested, so it can be built without an enclosing message.
     */
    public static class ResultBean {
        /**
         * Primitive fields, so a value that is never set reads as 0 or false rather than null.
         */
        private int off;

        private boolean need_upload;


        public int getOff() {
            return off;
        }

        public boolean isNeed_upload() {
            return need_upload;
        }

        public void setNeed_upload(boolean need_upload) {
            this.need_upload = need_upload;
        }

        public void setOff(int off) {
            this.off = off;
        }
    }
}
