/*
 * Rewrites a `top_app` row from a TopAppEntity. bind fills nine SET placeholders in column order,
 * then a tenth with pkg to choose the row. pkg is bound to both the SET and the WHERE parts, so an
 * update keeps the row under the same key.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.bralaro.arch.db.entity.TopAppEntity;

import converter.JsonConverters;

public class TopAppUpdateAdapter extends EntityDeletionOrUpdateAdapter<TopAppEntity> {
    public final TopAppDaoImpl dao;

    public TopAppUpdateAdapter(TopAppDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // OR ABORT ends this statement on a constraint violation. A pkg that matches no row leaves
        // the table unchanged.
        return "UPDATE OR ABORT `top_app` SET `pkg` = ?,`size` = ?,`icon` = ?,`desc` = ?,`apkurl` = ?,`like_count` = ?,`is_inst` = ?,`randomAvatars` = ?,`name` = ? WHERE `pkg` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, TopAppEntity value) {
        // Positions 1 to 9 follow the SET list, so a column change here must be matched in
        // createQuery.
        if (value.getPkg() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getPkg());
        }
        if (value.getSize() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getSize());
        }
        if (value.getIcon() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getIcon());
        }
        if (value.getDesc() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getDesc());
        }
        if (value.getApkurl() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getApkurl());
        }
        stmt.bindLong(6, value.getLike_count());
        stmt.bindLong(7, value.isInstalled() ? 1 : 0);
        final String _tmp_1;
        // The avatars are serialized with the same converter call as in the insert adapter, which
        // keeps the stored text format the same for both paths.
        _tmp_1 = JsonConverters.objectToString(value.getRandomAvatars());
        if (_tmp_1 == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, _tmp_1);
        }
        if (value.getName() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.getName());
        }
        // key for the WHERE clause
        if (value.getPkg() == null) {
            // With a null pkg, the WHERE clause compares against NULL and matches no row, so
            // nothing is updated.
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.getPkg());
        }
    }
}
