/*
 * One row per played video, stored under short column names, so queries must use _f_ph, _f_n,
 * _f_s, _f_d and _p_t rather than the field names; the public fields are read through plain
 * getters.
 */
package app.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "video_play_record": the resume position of each played video, keyed by its path.
 */
@Entity(tableName = "video_play_record")
public class VideoPlayRecord {
    /**
     * Room requires a non-null String primary key, so every saved record needs a path.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "_f_ph")
    public String path;
    @ColumnInfo(name = "_f_n")
    public String name;
    @ColumnInfo(name = "_f_s")
    public long size;
    @ColumnInfo(name = "_f_d")
    public long duration;
    @ColumnInfo(name = "_p_t")
    public long playDuration;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public long getPlayDuration() {
        return playDuration;
    }
}
