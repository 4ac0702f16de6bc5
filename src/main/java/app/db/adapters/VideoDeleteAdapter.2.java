package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.Video;

/**
 * Deletes by sys_files_id alone and ignores every other field. A video with no matching row
 * deletes nothing.
 */
public class VideoDeleteAdapter extends EntityDeletionOrUpdateAdapter<Video> {
    public final VideoDatabase database;

    public VideoDeleteAdapter(VideoDatabase database, RoomDatabase __db) {
        super(__db);
        this.database = database;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `video` WHERE `sys_files_id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Video entity) {
        statement.bindLong(1, entity.getSys_files_id());
    }
}
