/*
 * Holds one int, invalid_uploadlog_day, which reads 0 when never set; no range is enforced.
 */
package cn.bralaro.worker.data;

public class VideoUploadConfig {
    private int invalid_uploadlog_day;

    public int getInvalid_uploadlog_day() {
        return invalid_uploadlog_day;
    }

    public void setInvalid_uploadlog_day(int invalid_uploadlog_day) {
        this.invalid_uploadlog_day = invalid_uploadlog_day;
    }
}
