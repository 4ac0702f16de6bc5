/*
 * Supplies Room with the insert statement for FileEntity rows. createQuery gives an INSERT OR
 * REPLACE over eighteen columns of `file`, and bind fills the matching placeholders from the
 * entity's getters. Both methods share one column order, so adding or moving a column needs the
 * same change in each.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.FileEntity;

public class FileInsertAdapter extends EntityInsertionAdapter<FileEntity> {

    public final FileDao dao;

    public FileInsertAdapter(FileDao dao, RoomDatabase db) {
        super(db);
        this.dao = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, FileEntity obj) {
        stmt.bindLong(1, obj.getLocalType());

        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false; hidden
        // and nomedia below follow the same rule.
        stmt.bindLong(2, obj.isBigFile() ? 1 : 0);

        stmt.bindLong(3, obj.getSys_files_id());

        // Nullable strings are bound as SQL NULL instead of being passed on, because the
        // framework's bindString rejects a null value.
        if (obj.getPath() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, obj.getPath());
        }

        if (obj.getDisplay_name() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, obj.getDisplay_name());
        }

        if (obj.getTitle() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, obj.getTitle());
        }

        stmt.bindLong(7, obj.getCt_time());

        stmt.bindLong(8, obj.getSize());

        if (obj.getFile_size_str() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, obj.getFile_size_str());
        }

        if (obj.getCategory() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, obj.getCategory());
        }

        if (obj.getOwner_pkg() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, obj.getOwner_pkg());
        }

        if (obj.getP_dir_name() == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, obj.getP_dir_name());
        }

        if (obj.getP_dir_path() == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, obj.getP_dir_path());
        }

        if (obj.getMedia_uri() == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindString(14, obj.getMedia_uri());
        }

        stmt.bindLong(15, obj.isHidden() ? 1 : 0);

        stmt.bindLong(16, obj.isNomedia() ? 1 : 0);

        if (obj.getGroup_name() == null) {
            stmt.bindNull(17);
        } else {
            stmt.bindString(17, obj.getGroup_name());
        }

        if (obj.getCreateDate() == null) {
            stmt.bindNull(18);
        } else {
            stmt.bindString(18, obj.getCreateDate());
        }
    }


    @Override
    public String createQuery() {
        // When the new row conflicts with a uniqueness constraint, such as an existing row with
        // the same key, SQLite deletes the old row and writes this one instead of failing the
        // insert.
        return "INSERT OR REPLACE INTO `file` (`localType`,`isBigFile`,`sys_files_id`,`path`,`display_name`,`title`,`ct_time`,`size`,`file_size_str`,`category`,`owner_pkg`,`p_dir_name`,`p_dir_path`,`media_uri`,`hidden`,`nomedia`,`group_name`,`createDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
