package app.statistics;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "ad_statistic": one ad event (its url, time and status).
 */
@Entity(tableName = "ad_statistic")
public class AdStatistic {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String url;
    public long time;
    public long status;

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }

    public long getStatus() {
        return status;
    }
}
