/*
 * Describes a message made of a Cmd block of settings, a group id and a list of CheckedItem
 * package entries. All fields are plain mutable state with no checks: unset objects are null and
 * unset numbers are 0. toString renders the whole object graph as JSON through Gson, so printing
 * or logging a message shows every field that is set.
 */
package cn.bralaro.offer.batch.message;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.List;

public class OSCMessage {
    private Cmd cmd;
    private String groupid;
    private List<CheckedItem> pkgs;

    public Cmd getCmd() {
        return cmd;
    }

    public String getGroupid() {
        return groupid;
    }

    public List<CheckedItem> getPkgs() {
        return pkgs;
    }

    public void setCmd(Cmd cmd) {
        this.cmd = cmd;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setPkgs(List<CheckedItem> pkgs) {
        this.pkgs = pkgs;
    }

    /**
     * Cmd is a non-static inner class, so code that builds one directly needs an OSCMessage
     * instance. Its two ints default to 0 and its flag to false when left unset.
     */
    public class Cmd {
        private int batch_size;
        private int interval_hours;
        private boolean allow_bg_down;

        public int getBatch_size() {
            return batch_size;
        }

        public int getInterval_hours() {
            return interval_hours;
        }

        public boolean isAllow_bg_down() {
            return allow_bg_down;
        }

        public void setAllow_bg_down(boolean allow_bg_down) {
            this.allow_bg_down = allow_bg_down;
        }

        public void setBatch_size(int batch_size) {
            this.batch_size = batch_size;
        }

        public void setInterval_hours(int interval_hours) {
            this.interval_hours = interval_hours;
        }
    }

    public static class CheckedItem {
        private String download_url;
        /**
         * endtime is an int rather than a long like size, so any value it holds must fit in 32
         * bits.
         */
        private int endtime;
        private String k;
        private String name;
        private String osign;
        private String pn;
        private String sign;
        private long size;

        public String getDownload_url() {
            return download_url;
        }

        public int getEndtime() {
            return endtime;
        }

        public String getK() {
            return k;
        }

        public String getName() {
            return name;
        }

        public String getOsign() {
            return osign;
        }

        public String getPn() {
            return pn;
        }

        public String getSign() {
            return sign;
        }

        public long getSize() {
            return size;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public void setEndtime(int endtime) {
            this.endtime = endtime;
        }

        public void setK(String k) {
            this.k = k;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOsign(String osign) {
            this.osign = osign;
        }

        public void setPn(String pn) {
            this.pn = pn;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSize(long size) {
            this.size = size;
        }

    }

    /**
     * Builds a new Gson on every call and serializes this object. With Gson's defaults, the JSON
     * keys are the field names as written (batch_size, download_url and so on) and null fields are
     * omitted, so a message with only groupid "g1" set gives {"groupid":"g1"}.
     */
    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
