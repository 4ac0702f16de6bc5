package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.FileEntity;

public class FileDeleteAdapter extends EntityDeletionOrUpdateAdapter<FileEntity> {//FileEntity

    public final FileDao2 dao;

    public FileDeleteAdapter(FileDao2 dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }


    /**
     * Only sys_files_id is bound, so the other fields may hold anything. An id that matches no row
     * deletes nothing.
     */
    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, FileEntity fileEntity) {
        supportSQLiteStatement.bindLong(1, fileEntity.getSys_files_id());
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `file` WHERE `sys_files_id` = ?";
    }
}
