/*
 * Room entity for announcements, one row per object. Room reads and writes its public fields
 * directly, and the getters only return them.
 */
package app.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "announce_tab": announcements shown to the user.
 */
@Entity(tableName = "announce_tab")
public class AnnounceEntity {
    /**
     * Room assigns this key when a row is inserted with index_id 0, so id below is an ordinary
     * column that the schema allows to repeat.
     */
    @PrimaryKey(autoGenerate = true)
    public long index_id;
    public long id;
    public String open;
    public String url;
    /**
     * Stored under short column names that differ from the Java names, so SQL must use end_t,
     * start_t, s_url and c_url.
     */
    @ColumnInfo(name = "end_t")
    public long endtime;
    @ColumnInfo(name = "start_t")
    public long startTime;
    public String picUrl;
    public String text;
    @ColumnInfo(name = "s_url")
    public String showUrl;
    @ColumnInfo(name = "c_url")
    public String clickUrl;

    public long getIndex_id() {
        return index_id;
    }

    public long getId() {
        return id;
    }

    public String getOpen() {
        return open;
    }

    public String getUrl() {
        return url;
    }

    public long getEndtime() {
        return endtime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getText() {
        return text;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
