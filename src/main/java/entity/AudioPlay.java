/*
 * Room entity with one row per audio file path, holding its title and when it was last played.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "audio_play": the last play time of each audio file.
 */
@Entity(tableName = "audio_play")
public class AudioPlay {
    @PrimaryKey
    @NonNull
    public String file_path;
    /**
     * The database column is pl_tm, not playTime, and raw queries must use that name.
     */
    @ColumnInfo(name = "pl_tm")
    public long playTime;
    public String title;

    public String getFile_path() {
        return file_path;
    }

    public long getPlayTime() {
        return playTime;
    }

    public String getTitle() {
        return title;
    }
}
