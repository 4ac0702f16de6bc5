/*
 * Holds a scan configuration: a map from string keys to string lists named apks, an upload switch,
 * a list-size threshold and a scan interval in minutes, each with a getter and setter.
 */
package cn.bralaro.worker.data;

import java.util.List;
import java.util.Map;

public class DirectoryList {

    private Map<String, List<String>> apks;
    private boolean enabled_upload;
    private int listsize_threshold;
    /**
     * A long in minutes that reads 0 when never set, since no default is given; nothing here
     * enforces a positive value.
     */
    private long scan_interval_minutes;

    public Map<String, List<String>> getApks() {
        return apks;
    }

    public void setApks(Map<String, List<String>> apks) {
        this.apks = apks;
    }

    public boolean isEnabled_upload() {
        return enabled_upload;
    }

    public void setEnabled_upload(boolean enabled_upload) {
        this.enabled_upload = enabled_upload;
    }

    public int getListsize_threshold() {
        return listsize_threshold;
    }

    public void setListsize_threshold(int listsize_threshold) {
        this.listsize_threshold = listsize_threshold;
    }

    public long getScan_interval_minutes() {
        return scan_interval_minutes;
    }

    public void setScan_interval_minutes(long scan_interval_minutes) {
        this.scan_interval_minutes = scan_interval_minutes;
    }


}
