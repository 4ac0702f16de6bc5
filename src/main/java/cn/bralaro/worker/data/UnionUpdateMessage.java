/*
 * Models an update reply: a status with a code and a reason, and a result holding one AppInfo that
 * describes a build by version, channel, download and store links, an md5 string and control ints.
 * checkStatus decides whether a reply counts as success.
 */
package cn.bralaro.worker.data;

public class UnionUpdateMessage {

    private Result result;

    private Status status;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Checks in order, so a null message or a null status returns false before getCode is called.
     * Example: a status code of 0 gives true; 1 or any other non-zero code gives false; a reply
     * with appinfo but no status also gives false.
     */
    public static boolean checkStatus(UnionUpdateMessage message) {
        return message != null && message.getStatus() != null && message.getStatus().getCode() == 0;
    }

    public static class Status {
        /**
         * Primitive, so a status object whose code was never set reads 0 and passes checkStatus.
         */
        private int code;

        private String reason;


        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    /**
     * Static nested classes, unlike the inner classes in the other holders here, so they can be
     * created without an enclosing UnionUpdateMessage.
     */
    public static class Result {
        private AppInfo appinfo;

        public AppInfo getAppinfo() {
            return appinfo;
        }

        public void setAppinfo(AppInfo appinfo) {
            this.appinfo = appinfo;
        }
    }

    public static class AppInfo {

        private String appid;
        /**
         * appver, srctype, updatectrl and updatetype are ints and read 0 when never set; this
         * class gives them no fixed meaning.
         */
        private int appver;
        private String channel;
        private String city;
        private String downloadurl;
        /**
         * Stored as a plain string; no hashing or comparison happens here.
         */
        private String md5str;
        private String platform;
        private int srctype;
        private String storelinkurl;
        private String umsg;
        private int updatectrl;
        private int updatetype;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public int getAppver() {
            return appver;
        }

        public void setAppver(int appver) {
            this.appver = appver;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }

        public String getMd5str() {
            return md5str;
        }

        public void setMd5str(String md5str) {
            this.md5str = md5str;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public int getSrctype() {
            return srctype;
        }

        public void setSrctype(int srctype) {
            this.srctype = srctype;
        }

        public String getStorelinkurl() {
            return storelinkurl;
        }

        public void setStorelinkurl(String storelinkurl) {
            this.storelinkurl = storelinkurl;
        }

        public String getUmsg() {
            return umsg;
        }

        public void setUmsg(String umsg) {
            this.umsg = umsg;
        }

        public int getUpdatectrl() {
            return updatectrl;
        }

        public void setUpdatectrl(int updatectrl) {
            this.updatectrl = updatectrl;
        }

        public int getUpdatetype() {
            return updatetype;
        }

        public void setUpdatetype(int updatetype) {
            this.updatetype = updatetype;
        }
    }
}
