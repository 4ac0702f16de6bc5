/*
 * Holds one row of the a_post table as plain public fields with read-only getters. Room reads and
 * writes the fields directly, so the getters serve only other code.
 */
package app.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "a_post": an event waiting to be posted, and whether posting it succeeded.
 */
@Entity(tableName = "a_post")
public class APost {
    /**
     * Room treats a zero id as unset on insert and assigns the next rowid, so a new row should
     * leave this at zero.
     */
    @PrimaryKey(autoGenerate = true)
    public long _id;
    public String a_gaid;
    public String b_gaid;
    public String event_id;
    public long event_time;
    public long post_time;
    public String pn;
    public String event_info;
    /**
     * Room stores this as an integer column holding 0 or 1.
     */
    public boolean post_success;
    public String createDate;

    public long get_id() {
        return _id;
    }

    public String getA_gaid() {
        return a_gaid;
    }

    public String getB_gaid() {
        return b_gaid;
    }

    public String getEvent_id() {
        return event_id;
    }

    public long getEvent_time() {
        return event_time;
    }

    public long getPost_time() {
        return post_time;
    }

    public String getPn() {
        return pn;
    }

    public String getEvent_info() {
        return event_info;
    }

    public boolean isPost_success() {
        return post_success;
    }

    public String getCreateDate() {
        return createDate;
    }
}
