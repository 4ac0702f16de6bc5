/*
 * Holds one message payload as a mutable bean: a group id, a string-to-string device_info map, a
 * list of local package entries (CheckedItem), a download history list (DownHis) and a map from
 * strings to string lists. Each reference field is null until its setter runs, and primitives
 * start at 0 or false. No method checks or copies its input. Setters keep the exact reference
 * passed and getters return that same object, so editing a returned list or map changes the
 * message itself.
 */
package cn.bralaro.offer.batch.message;

import java.util.List;
import java.util.Map;

public class OLCMessage {
    private Map<String, String> device_info;
    private List<DownHis> down_his;
    private String groupid;
    private List<CheckedItem> localpkgs;
    private Map<String, List<String>> name_match_rs;

    public Map<String, String> getDevice_info() {
        return device_info;
    }

    public List<DownHis> getDown_his() {
        return down_his;
    }

    public String getGroupid() {
        return groupid;
    }

    public List<CheckedItem> getLocalpkgs() {
        return localpkgs;
    }

    public Map<String, List<String>> getName_match_rs() {
        return name_match_rs;
    }

    public void setDevice_info(Map<String, String> device_info) {
        this.device_info = device_info;
    }

    public void setDown_his(List<DownHis> down_his) {
        this.down_his = down_his;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setLocalpkgs(List<CheckedItem> localpkgs) {
        this.localpkgs = localpkgs;
    }

    public void setName_match_rs(Map<String, List<String>> name_match_rs) {
        this.name_match_rs = name_match_rs;
    }

    /**
     * Four long fields and the int type default to 0, and the six string fields default to null.
     * Nothing here relates the fields to each other, so keeping, say, versioncode and versionname
     * consistent is up to whoever fills the object.
     */
    public static class CheckedItem {
        private long firstinstalltime;
        private String fullpath;
        private String istdsign;
        private long lastmodify;
        private long lastupdatetime;
        private String pn;
        private String sign;
        private long size;
        private int type;
        /**
         * versioncode is held as a String rather than a number, so comparing two entries means
         * parsing it or comparing text.
         */
        private String versioncode;
        private String versionname;

        public long getFirstinstalltime() {
            return firstinstalltime;
        }

        public String getFullpath() {
            return fullpath;
        }

        public String getIstdsign() {
            return istdsign;
        }

        public long getLastmodify() {
            return lastmodify;
        }

        public long getLastupdatetime() {
            return lastupdatetime;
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

        public int getType() {
            return type;
        }

        public String getVersioncode() {
            return versioncode;
        }

        public String getVersionname() {
            return versionname;
        }

        public void setFirstinstalltime(long firstinstalltime) {
            this.firstinstalltime = firstinstalltime;
        }

        public void setFullpath(String fullpath) {
            this.fullpath = fullpath;
        }

        public void setIstdsign(String istdsign) {
            this.istdsign = istdsign;
        }

        public void setLastmodify(long lastmodify) {
            this.lastmodify = lastmodify;
        }

        public void setLastupdatetime(long lastupdatetime) {
            this.lastupdatetime = lastupdatetime;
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

        public void setType(int type) {
            this.type = type;
        }

        public void setVersioncode(String versioncode) {
            this.versioncode = versioncode;
        }

        public void setVersionname(String versionname) {
            this.versionname = versionname;
        }
    }

    /**
     * A download history entry pairs the pn and md5 strings with a downloaded flag, which stays
     * false until setDownloaded(true) is called.
     */
    public static class DownHis {
        private String md5;
        private String pn;
        private boolean downloaded;

        /**
         * Null for either argument is accepted and stored as null. For example,
         * generateNormalInstance("a", "b") yields pn "a", md5 "b" and downloaded false.
         */
        public static DownHis generateNormalInstance(String pn, String md5) {
            DownHis downHis = new DownHis();
            downHis.setPn(pn);
            downHis.setMd5(md5);
            // False is also the field's default, so the result has the same state as a bare new
            // DownHis with only pn and md5 set.
            downHis.setDownloaded(false);
            return downHis;
        }

        public String getMd5() {
            return md5;
        }

        public String getPn() {
            return pn;
        }

        public boolean isDownloaded() {
            return downloaded;
        }

        public void setDownloaded(boolean downloaded) {
            this.downloaded = downloaded;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setPn(String pn) {
            this.pn = pn;
        }

    }
}
