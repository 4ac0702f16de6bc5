/*
 * Room entity with one row per message id. Room reads and writes the public fields directly, and
 * every column takes its field's name, so renaming any field, including the spelling viberate,
 * changes the schema and needs a migration. The getters return the fields unchanged and add no
 * logic.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "push": one row per received push message, keyed by its message id.
 */
@Entity(tableName = "push")
public class PushMessage {
    /**
     * A second message with the same x_mid clashes with this key unless the insert replaces or
     * ignores conflicts.
     */
    @PrimaryKey
    @NonNull
    public String x_mid;
    /**
     * Fields never set stay 0, false or null, and Room writes those values as they are.
     */
    public int type;
    public String appid;
    /**
     * Room stores the boolean fields, here and for executed, as integer columns holding 0 or 1.
     */
    public boolean sound;
    public boolean viberate;
    public String title;
    public String desc;
    public String iconurl;
    public int expire;
    public String contain;
    public String containexpression;
    public String exclude;
    public String excludeexpression;
    public String instruction;
    /**
     * The four param columns are plain strings, and nothing in this class gives them a meaning.
     */
    public String param1;
    public String param2;
    public String param3;
    public String param4;
    public int clickTime;
    public long notifyTime;
    public long updateTime;
    public long receiveTime;
    public long jobsplit;
    public boolean executed;
    public int notify_net_state;
    public int click_net_state;

    public String getX_mid() {
        return x_mid;
    }

    public int getType() {
        return type;
    }

    public String getAppid() {
        return appid;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isViberate() {
        return viberate;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconurl() {
        return iconurl;
    }

    public int getExpire() {
        return expire;
    }

    public String getContain() {
        return contain;
    }

    public String getContainexpression() {
        return containexpression;
    }

    public String getExclude() {
        return exclude;
    }

    public String getExcludeexpression() {
        return excludeexpression;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public String getParam4() {
        return param4;
    }

    public int getClickTime() {
        return clickTime;
    }

    public long getNotifyTime() {
        return notifyTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public long getJobsplit() {
        return jobsplit;
    }

    public boolean isExecuted() {
        return executed;
    }

    public int getNotify_net_state() {
        return notify_net_state;
    }

    public int getClick_net_state() {
        return click_net_state;
    }
}
