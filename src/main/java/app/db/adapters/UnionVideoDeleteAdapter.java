/*
 * Deletes a union_video row by its sys_files_id. Room compiles createQuery and calls bind for each
 * entity, and bind reads only that one field.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.UnionVideoEntity;

public class UnionVideoDeleteAdapter extends EntityDeletionOrUpdateAdapter<UnionVideoEntity> {//UnionVideoEntity

    public final UnionVideoDao dao;

    public UnionVideoDeleteAdapter(UnionVideoDao dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }


    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, UnionVideoEntity unionVideoEntity) {
        // Fills the single WHERE placeholder with the key. No other field of the entity affects
        // which row is deleted.
        supportSQLiteStatement.bindLong(1, unionVideoEntity.getSys_files_id());
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `union_video` WHERE `sys_files_id` = ?";
    }
}
