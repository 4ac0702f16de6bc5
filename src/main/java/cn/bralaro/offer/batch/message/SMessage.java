/*
 * Holds a single package entry (Item) together with a group id and a string-to-string device_info
 * map. It carries exactly one pkg, which is null until setPkg is called.
 */
package cn.bralaro.offer.batch.message;

import java.util.Map;

public class SMessage {
    private Map<String,String> device_info;

    private String groupid;
    private Item pkg;

    public Map<String,String> getDevice_info() {
        return device_info;
    }

    public String getGroupid() {
        return groupid;
    }

    public Item getPkg() {
        return pkg;
    }

    public void setDevice_info(Map<String,String> device_info) {
        this.device_info = device_info;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setPkg(Item pkg) {
        this.pkg = pkg;
    }

    /**
     * Item's md5 and pn default to null and size to 0. Nothing checks that the three values belong
     * together.
     */
    public static class Item{
        private String md5;
        private String pn;
        private long size;

        public String getMd5() {
            return md5;
        }

        public String getPn() {
            return pn;
        }

        public long getSize() {
            return size;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setPn(String pn) {
            this.pn = pn;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }
}
