/*
 * Deletes one `pay_video` row per PayVideo, matched on `id` alone, so no other field of the entity
 * passed in affects which row goes.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.PayVideo;

public class PayVideoDeleteAdapter extends EntityDeletionOrUpdateAdapter<PayVideo> {

    public final PayVideoDaoImpl dao;

    public PayVideoDeleteAdapter(PayVideoDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `pay_video` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, PayVideo entity) {
        // An id that matches no row deletes nothing, and Room's handle then reports zero affected
        // rows.
        statement.bindLong(1, entity.getId());
    }
}
