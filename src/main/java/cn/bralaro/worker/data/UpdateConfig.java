/*
 * Holds one int, upgrade_interval, which reads 0 when never set; no unit is given.
 */
package cn.bralaro.worker.data;

public class UpdateConfig {
    private int upgrade_interval;

    public int getUpgrade_interval() {
        return upgrade_interval;
    }

    public void setUpgrade_interval(int upgrade_interval) {
        this.upgrade_interval = upgrade_interval;
    }
}
