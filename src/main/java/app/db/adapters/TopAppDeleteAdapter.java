/*
 * Deletes the `top_app` row whose `pkg` matches the given entity. Only the key is bound, so the
 * entity's other fields play no part.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.bralaro.arch.db.entity.TopAppEntity;

public class TopAppDeleteAdapter extends EntityDeletionOrUpdateAdapter<TopAppEntity> {
    public final TopAppDaoImpl dao;

    public TopAppDeleteAdapter(TopAppDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `top_app` WHERE `pkg` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, TopAppEntity value) {
        if (value.getPkg() == null) {
            // A null pkg binds NULL, and `pkg` = NULL is never true in SQL, so nothing is deleted.
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getPkg());
        }
    }
}
