/*
 * Deletes dynamic_icon rows through Room: the base adapter compiles the DELETE from createQuery,
 * has bind fill its single parameter, then runs it.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.DynamicIconAd;

public class DynamicIconDeleteAdapter extends EntityDeletionOrUpdateAdapter<DynamicIconAd> {
    public final DynamicIconDaoImpl dao;


    @Override
    public String createQuery() {
        return  "DELETE FROM `dynamic_icon` WHERE `index_id` = ?";
    }

    public DynamicIconDeleteAdapter(DynamicIconDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, DynamicIconAd value) {

        // A row stored with index_id 0 holds NULL there because of the insert adapter's nullif,
        // and = never matches NULL, so a zero id deletes nothing.
        statement.bindLong(1, value.getIndex_id());

    }


}
