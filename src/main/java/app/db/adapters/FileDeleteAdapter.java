/*
 * Supplies Room with the delete statement for a FileEntity: createQuery's SQL matches a `file` row
 * by sys_files_id, and bind fills its single placeholder with that entity's id.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.FileEntity;

public class FileDeleteAdapter extends EntityDeletionOrUpdateAdapter<FileEntity> {

    public final FileDao dao;

    public FileDeleteAdapter(FileDao dao, RoomDatabase db) {
        super(db);
        this.dao = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, FileEntity entity) {
        statement.bindLong(1, entity.getSys_files_id());
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `file` WHERE `sys_files_id` = ?";
    }
}
