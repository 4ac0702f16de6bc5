package app.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "video_group": a rule that groups videos whose path matches pattern under group_name (pn: the app
 * they come from), shown in order of idx.
 */
@Entity(tableName = "video_group")
public class VideoGroup {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String pattern;
    public int idx;
    public String group_name;
    public String pn;
    public boolean show;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
