/*
 * Rewrites an existing union_video row from a UnionVideoEntity. Room compiles createQuery into an
 * UPDATE and calls bind for each entity, which fills the twenty SET values in column order and
 * then the key for the WHERE clause. The WHERE clause matches on sys_files_id, so the entity's own
 * key picks the row, and if no row has that key nothing changes. Under OR ABORT, a constraint
 * violation stops the statement and undoes its changes instead of replacing or skipping the row.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.UnionVideoEntity;

public class UnionVideoUpdateAdapter extends EntityDeletionOrUpdateAdapter<UnionVideoEntity> {

    public final UnionVideoDao dao;

    public UnionVideoUpdateAdapter(UnionVideoDao dao, RoomDatabase database) {
        super(database);
        this.dao=dao;
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, UnionVideoEntity unionVideoEntity) {
        // Indexes 1 to 20 follow the SET list in createQuery, which uses the same column order as
        // the insert adapter's column list.
        supportSQLiteStatement.bindLong(1, unionVideoEntity.getDuration());
        if (unionVideoEntity.getUnionPackageName() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, unionVideoEntity.getUnionPackageName());
        }
        // The booleans are stored as integers: true binds 1 and false binds 0.
        supportSQLiteStatement.bindLong(3, unionVideoEntity.isCheckedDuration() ? 1 : 0);
        supportSQLiteStatement.bindLong(4, unionVideoEntity.isLegality() ? 1 : 0);
        // sys_files_id is also written into the SET list. Because index 21 binds the same value
        // for the WHERE clause, the key column is set to itself and stays unchanged.
        supportSQLiteStatement.bindLong(5, unionVideoEntity.getSys_files_id());
        if (unionVideoEntity.getPath() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, unionVideoEntity.getPath());
        }
        if (unionVideoEntity.getDisplay_name() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, unionVideoEntity.getDisplay_name());
        }
        if (unionVideoEntity.getTitle() == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, unionVideoEntity.getTitle());
        }
        // ct_time and size are bound directly as longs, with no null branch.
        supportSQLiteStatement.bindLong(9, unionVideoEntity.getCt_time());
        supportSQLiteStatement.bindLong(10, unionVideoEntity.getSize());
        if (unionVideoEntity.getFile_size_str() == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, unionVideoEntity.getFile_size_str());
        }
        if (unionVideoEntity.getCategory() == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, unionVideoEntity.getCategory());
        }
        if (unionVideoEntity.getOwner_pkg() == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, unionVideoEntity.getOwner_pkg());
        }
        if (unionVideoEntity.getP_dir_name() == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, unionVideoEntity.getP_dir_name());
        }
        if (unionVideoEntity.getP_dir_path() == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, unionVideoEntity.getP_dir_path());
        }
        if (unionVideoEntity.getMedia_uri() == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, unionVideoEntity.getMedia_uri());
        }
        supportSQLiteStatement.bindLong(17, unionVideoEntity.isHidden() ? 1 : 0);
        supportSQLiteStatement.bindLong(18, unionVideoEntity.isNomedia() ? 1 : 0);
        if (unionVideoEntity.getGroup_name() == null) {
            supportSQLiteStatement.bindNull(19);
        } else {
            supportSQLiteStatement.bindString(19, unionVideoEntity.getGroup_name());
        }
        if (unionVideoEntity.getCreateDate() == null) {
            supportSQLiteStatement.bindNull(20);
        } else {
            supportSQLiteStatement.bindString(20, unionVideoEntity.getCreateDate());
        }
        // Index 21 is the WHERE placeholder and repeats the key from index 5, so the matched row
        // is the one the entity already names. For an entity with sys_files_id 42, both
        // placeholders receive 42.
        supportSQLiteStatement.bindLong(21, unionVideoEntity.getSys_files_id());
    }

    @Override
    public String createQuery() {
        // Holds twenty-one placeholders: twenty SET values and one key. Their count and order must
        // match the bind calls above.
        return "UPDATE OR ABORT `union_video` SET `duration` = ?,`unionPackageName` = ?,`checkedDuration` = ?,`legality` = ?,`sys_files_id` = ?,`path` = ?,`display_name` = ?,`title` = ?,`ct_time` = ?,`size` = ?,`file_size_str` = ?,`category` = ?,`owner_pkg` = ?,`p_dir_name` = ?,`p_dir_path` = ?,`media_uri` = ?,`hidden` = ?,`nomedia` = ?,`group_name` = ?,`createDate` = ? WHERE `sys_files_id` = ?";
    }
}
