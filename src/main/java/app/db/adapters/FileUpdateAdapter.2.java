package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.FileEntity;

/**
 * Overwrites all 18 columns of the file row with the matching sys_files_id. A null string field in
 * the entity becomes NULL in the table.
 */
public class FileUpdateAdapter extends EntityDeletionOrUpdateAdapter<FileEntity> {//FileEntity

    public final FileDao2 dao;


    public FileUpdateAdapter(FileDao2 dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }


    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, FileEntity fileEntity) {
        // Indices 1 to 18 track the SET list order, and booleans are written as 1 or 0.
        supportSQLiteStatement.bindLong(1, fileEntity.getLocalType());
        supportSQLiteStatement.bindLong(2, fileEntity.isBigFile() ? 1 : 0);
        supportSQLiteStatement.bindLong(3, fileEntity.getSys_files_id());
        if (fileEntity.getPath() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, fileEntity.getPath());
        }
        if (fileEntity.getDisplay_name() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, fileEntity.getDisplay_name());
        }
        if (fileEntity.getTitle() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, fileEntity.getTitle());
        }
        supportSQLiteStatement.bindLong(7, fileEntity.getCt_time());
        supportSQLiteStatement.bindLong(8, fileEntity.getSize());
        if (fileEntity.getFile_size_str() == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, fileEntity.getFile_size_str());
        }
        if (fileEntity.getCategory() == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, fileEntity.getCategory());
        }
        if (fileEntity.getOwner_pkg() == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, fileEntity.getOwner_pkg());
        }
        if (fileEntity.getP_dir_name() == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, fileEntity.getP_dir_name());
        }
        if (fileEntity.getP_dir_path() == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, fileEntity.getP_dir_path());
        }
        if (fileEntity.getMedia_uri() == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, fileEntity.getMedia_uri());
        }
        supportSQLiteStatement.bindLong(15, fileEntity.isHidden() ? 1 : 0);
        supportSQLiteStatement.bindLong(16, fileEntity.isNomedia() ? 1 : 0);
        if (fileEntity.getGroup_name() == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, fileEntity.getGroup_name());
        }
        if (fileEntity.getCreateDate() == null) {
            supportSQLiteStatement.bindNull(18);
        } else {
            supportSQLiteStatement.bindString(18, fileEntity.getCreateDate());
        }
        // Index 19 is the WHERE key and reuses sys_files_id, which is also written at index 3, so
        // the key is set to itself. Changing the id in the entity makes the update match no row.
        supportSQLiteStatement.bindLong(19, fileEntity.getSys_files_id());
    }

    @Override
    public String createQuery() {
        // OR ABORT cancels only this statement on a constraint violation and reverts its changes.
        // Earlier statements in the transaction are kept.
        return "UPDATE OR ABORT `file` SET `localType` = ?,`isBigFile` = ?,`sys_files_id` = ?,`path` = ?,`display_name` = ?,`title` = ?,`ct_time` = ?,`size` = ?,`file_size_str` = ?,`category` = ?,`owner_pkg` = ?,`p_dir_name` = ?,`p_dir_path` = ?,`media_uri` = ?,`hidden` = ?,`nomedia` = ?,`group_name` = ?,`createDate` = ? WHERE `sys_files_id` = ?";
    }
}
