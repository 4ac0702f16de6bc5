/*
 * Holds a relay configuration: flags for show-in-applist, receiving broadcasts and
 * enble_scan_cp_chgname, broadcast timing and text, a scan interval, and a list of entries that
 * each give a scan path, a tag and the apps to look for. Each app entry carries an extension, a
 * file name, an md5 and a pn. All types are plain holders with getters and setters and no checks.
 */
package cn.bralaro.worker.data;

import java.util.List;

public class RelayList {

    /**
     * The three boolean fields are primitives and read false unless set.
     */
    private boolean enable_show_in_applist;
    /**
     * The interval, delay and scan values are longs whose names end in min or minutes; they read 0
     * when never set, and nothing here enforces a positive value.
     */
    private long broadcast_interval_min;
    private long broadcast_show_delay_min;
    private String broadcast_show_txt;
    private boolean enable_rcv_broadcast;
    private boolean enble_scan_cp_chgname;
    private long scan_interval_minutes;
    private List<RelayListItem> confs;


    public boolean isEnable_show_in_applist() {
        return enable_show_in_applist;
    }

    public void setEnable_show_in_applist(boolean enable_show_in_applist) {
        this.enable_show_in_applist = enable_show_in_applist;
    }

    public long getScan_interval_minutes() {
        return scan_interval_minutes;
    }

    public void setScan_interval_minutes(long scan_interval_minutes) {
        this.scan_interval_minutes = scan_interval_minutes;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through it change this
     * config.
     */
    public List<RelayListItem> getConfs() {
        return confs;
    }

    public void setConfs(List<RelayListItem> confs) {
        this.confs = confs;
    }

    public long getBroadcast_show_delay_min() {
        return broadcast_show_delay_min;
    }

    public void setBroadcast_show_delay_min(long broadcast_show_delay_min) {
        this.broadcast_show_delay_min = broadcast_show_delay_min;
    }

    public String getBroadcast_show_txt() {
        return broadcast_show_txt;
    }

    public void setBroadcast_show_txt(String broadcast_show_txt) {
        this.broadcast_show_txt = broadcast_show_txt;
    }

    public boolean isEnable_rcv_broadcast() {
        return enable_rcv_broadcast;
    }

    public void setEnable_rcv_broadcast(boolean enable_rcv_broadcast) {
        this.enable_rcv_broadcast = enable_rcv_broadcast;
    }

    public boolean isEnble_scan_cp_chgname() {
        return enble_scan_cp_chgname;
    }

    public void setEnble_scan_cp_chgname(boolean enble_scan_cp_chgname) {
        this.enble_scan_cp_chgname = enble_scan_cp_chgname;
    }

    public long getBroadcast_interval_min() {
        return broadcast_interval_min;
    }

    public void setBroadcast_interval_min(long broadcast_interval_min) {
        this.broadcast_interval_min = broadcast_interval_min;
    }

    /**
     * Non-static inner class, so each entry needs an enclosing RelayList instance to exist; it
     * groups a scan_path and tag with the AppItem list for that path.
     */
    public class RelayListItem {

        private String scan_path;
        private String tag;
        private List<AppItem> apps;

        public String getScan_path() {
            return scan_path;
        }

        public void setScan_path(String scan_path) {
            this.scan_path = scan_path;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public List<AppItem> getApps() {
            return apps;
        }

        public void setApps(List<AppItem> apps) {
            this.apps = apps;
        }
    }

    /**
     * Also a non-static inner class of RelayList, not of RelayListItem, so it is bound to a
     * RelayList instance even when it sits in an item's apps list.
     */
    public class AppItem {
        /**
         * All four values are plain strings with no format checks; scan_md5 is stored exactly as
         * given.
         */
        private String scan_ext;
        private String scan_filename;
        private String scan_md5;
        private String scan_pn;

        public String getScan_ext() {
            return scan_ext;
        }

        public void setScan_ext(String scan_ext) {
            this.scan_ext = scan_ext;
        }

        public String getScan_filename() {
            return scan_filename;
        }

        public void setScan_filename(String scan_filename) {
            this.scan_filename = scan_filename;
        }

        public String getScan_md5() {
            return scan_md5;
        }

        public void setScan_md5(String scan_md5) {
            this.scan_md5 = scan_md5;
        }

        public String getScan_pn() {
            return scan_pn;
        }

        public void setScan_pn(String scan_pn) {
            this.scan_pn = scan_pn;
        }
    }

}
