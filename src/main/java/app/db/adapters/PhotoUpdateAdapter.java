/*
 * Overwrites an existing photo row from a PhotoEntity. Room compiles the UPDATE from createQuery,
 * calls bind for each entity, executes it and counts the rows changed. All 21 columns are set from
 * the entity, and the row is chosen by the entity's sys_files_id, bound again as the 22nd
 * placeholder. If no row matches, nothing changes and that entity contributes zero to the count.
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
public class PhotoUpdateAdapter extends EntityDeletionOrUpdateAdapter<PhotoEntity> {

    public final PhotoDao db;

    public PhotoUpdateAdapter(PhotoDao db, RoomDatabase database) {
        super(database);
        this.db = db;
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, PhotoEntity value) {
        // Placeholders 1 to 21 follow the SET list of createQuery in order, and placeholder 22
        // belongs to the WHERE clause.
        stmt.bindLong(1, value.getW());
        stmt.bindLong(2, value.getH());
        stmt.bindLong(3, value.getOrientation());
        stmt.bindLong(4, value.isGif()?1:0);
        // A null string is written as NULL, so an entity with unset string fields clears those
        // columns in the stored row.
        if (value.getX_dir() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getX_dir());
        }
        // sys_files_id is bound twice, here and as placeholder 22, so the id is set to the value
        // it is matched by. For example, an id of 42 gives SET sys_files_id = 42 WHERE
        // sys_files_id = 42.
        stmt.bindLong(6, value.getSys_files_id());
        if (value.getPath() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.getPath());
        }
        if (value.getDisplay_name() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.getDisplay_name());
        }
        if (value.getTitle() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.getTitle());
        }
        stmt.bindLong(10, value.getCt_time());
        stmt.bindLong(11, value.getSize());
        if (value.getFile_size_str() == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, value.getFile_size_str());
        }
        if (value.getCategory() == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, value.getCategory());
        }
        if (value.getOwner_pkg() == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindString(14, value.getOwner_pkg());
        }
        if (value.getP_dir_name() == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, value.getP_dir_name());
        }
        if (value.getP_dir_path() == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindString(16, value.getP_dir_path());
        }
        if (value.getMedia_uri() == null) {
            stmt.bindNull(17);
        } else {
            stmt.bindString(17, value.getMedia_uri());
        }
        stmt.bindLong(18, value.isHidden()?1:0);
        stmt.bindLong(19, value.isNomedia()?1:0);
        if (value.getGroup_name() == null) {
            stmt.bindNull(20);
        } else {
            stmt.bindString(20, value.getGroup_name());
        }
        if (value.getCreateDate() == null) {
            stmt.bindNull(21);
        } else {
            stmt.bindString(21, value.getCreateDate());
        }
        // The WHERE value comes from the entity itself, so an entity whose id was changed updates
        // the row holding the new id, not its old row.
        stmt.bindLong(22, value.getSys_files_id());
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and undo its changes, which
        // surfaces as an exception from the executing call rather than as a skipped row.
        return "UPDATE OR ABORT `photo` SET `w` = ?,`h` = ?,`orientation` = ?,`gif` = ?,`x_dir` = ?,`sys_files_id` = ?,`path` = ?,`display_name` = ?,`title` = ?,`ct_time` = ?,`size` = ?,`file_size_str` = ?,`category` = ?,`owner_pkg` = ?,`p_dir_name` = ?,`p_dir_path` = ?,`media_uri` = ?,`hidden` = ?,`nomedia` = ?,`group_name` = ?,`createDate` = ? WHERE `sys_files_id` = ?";
    }
}
