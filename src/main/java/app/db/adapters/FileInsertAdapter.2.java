package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.FileEntity;

/**
 * Writes one FileEntity row into the file table. Bind indices 1 to 18 must follow the column order
 * in createQuery exactly.
 */
public class FileInsertAdapter extends EntityInsertionAdapter<FileEntity> {

    public  final FileDao2 dao;


    public FileInsertAdapter(FileDao2 dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }


    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, FileEntity fileEntity) {
        // localType, ct_time and size are bound as 64-bit integers.
        supportSQLiteStatement.bindLong(1, fileEntity.getLocalType());
        // isBigFile, hidden and nomedia are stored as 1 or 0.
        supportSQLiteStatement.bindLong(2, fileEntity.isBigFile() ? 1 : 0);
        // sys_files_id is taken from the entity as given and is not generated here.
        supportSQLiteStatement.bindLong(3, fileEntity.getSys_files_id());
        // Null strings must use bindNull, because bindString does not accept null.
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
    }

    @Override
    public String createQuery() {
        // OR REPLACE deletes any row that clashes on a primary key or unique constraint and stores
        // this one instead, so reinserting a file rewrites it rather than failing.
        return "INSERT OR REPLACE INTO `file` (`localType`,`isBigFile`,`sys_files_id`,`path`,`display_name`,`title`,`ct_time`,`size`,`file_size_str`,`category`,`owner_pkg`,`p_dir_name`,`p_dir_path`,`media_uri`,`hidden`,`nomedia`,`group_name`,`createDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
