/*
 * Holds SMS limits: a time_out, hourly and daily limits as ints, and a tips string.
 */
package cn.bralaro.worker.data;

public class SmsConfig {

    /**
     * The ints default to 0 when never set; no unit or range is enforced here.
     */
    private int time_out;
    private int hour_limit;
    private int day_limit;
    private String tips;

    public int getTime_out() {
        return time_out;
    }

    public void setTime_out(int time_out) {
        this.time_out = time_out;
    }

    public int getHour_limit() {
        return hour_limit;
    }

    public void setHour_limit(int hour_limit) {
        this.hour_limit = hour_limit;
    }

    public int getDay_limit() {
        return day_limit;
    }

    public void setDay_limit(int day_limit) {
        this.day_limit = day_limit;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
