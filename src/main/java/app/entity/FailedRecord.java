/*
 * Maps one row of the failed table, with fields read and written directly by Room and exposed to
 * other code through getters only.
 */
package app.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "failed": one row per recorded failure.
 */
@Entity(tableName = "failed")
public class FailedRecord {
    /**
     * Left at zero, this id is filled in by Room on insert, so each failure becomes its own row
     * rather than replacing another.
     */
    @PrimaryKey(autoGenerate = true)
    public long _id;
    public String type;
    public String reason;
    public long time;
    public boolean needShow;
    public String ver_name;
    public long ver_code;
    public long net;

    public long get_id() {
        return _id;
    }

    public String getType() {
        return type;
    }

    public String getReason() {
        return reason;
    }

    public long getTime() {
        return time;
    }

    public boolean isNeedShow() {
        return needShow;
    }

    public String getVer_name() {
        return ver_name;
    }

    public long getVer_code() {
        return ver_code;
    }

    public long getNet() {
        return net;
    }
}
