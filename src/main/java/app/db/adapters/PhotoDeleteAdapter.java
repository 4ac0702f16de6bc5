/*
 * Deletes photo rows by sys_files_id: Room compiles the DELETE from createQuery, calls bind for
 * each entity, then executes the statement.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.PhotoDao;
import app.entity.PhotoEntity;

/**
 * Room模式适配器
 */
public class PhotoDeleteAdapter extends EntityDeletionOrUpdateAdapter<PhotoEntity> {

    public final PhotoDao db;

    public PhotoDeleteAdapter(PhotoDao db, RoomDatabase database) {
        super(database);
        this.db = db;
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, PhotoEntity value) {
        // Only the single placeholder exists, so every other entity field is ignored, and an id
        // with no matching row deletes nothing.
        stmt.bindLong(1, value.getSys_files_id());
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `photo` WHERE `sys_files_id` = ?";
    }
}
