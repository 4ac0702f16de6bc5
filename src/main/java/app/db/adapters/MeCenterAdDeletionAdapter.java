/*
 * Deletes me_center_ad rows whose index_id equals the entity's; Room compiles the query and calls
 * bind for each entity.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.MeCenterAd;

import daos.MeCenterAdDaoImpl;

public class MeCenterAdDeletionAdapter extends EntityDeletionOrUpdateAdapter<MeCenterAd> {

    public final MeCenterAdDaoImpl dao;

    public MeCenterAdDeletionAdapter(MeCenterAdDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, MeCenterAd value) {
        // Only index_id is bound, so no other field of the entity affects which row is deleted.
        statement.bindLong(1, value.getIndex_id());
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `me_center_ad` WHERE `index_id` = ?";
    }
}
