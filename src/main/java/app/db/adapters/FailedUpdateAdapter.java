/*
 * Rewrites an existing row of the `failed` table from a FailedRecord. bind fills the eight SET
 * placeholders in column order, then the ninth, which picks the row by `_id`. The same id goes to
 * both places, so the row's key stays as it was.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.FailedRecord;

public class FailedUpdateAdapter extends EntityDeletionOrUpdateAdapter<FailedRecord> {
    public final FailedDaoImpl dao;

    public FailedUpdateAdapter(FailedDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // OR ABORT stops this statement on a constraint violation, and an id that matches no row
        // changes nothing. Unlike the insert, an id of 0 is not turned into NULL here, so it only
        // matches a row whose `_id` is 0.
        return "UPDATE OR ABORT `failed` SET `_id` = ?,`type` = ?,`reason` = ?,`time` = ?,`needShow` = ?,`ver_name` = ?,`ver_code` = ?,`net` = ? WHERE `_id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, FailedRecord value) {
        stmt.bindLong(1, value.get_id());
        if (value.getType() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getType());
        }
        if (value.getReason() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getReason());
        }
        stmt.bindLong(4, value.getTime());
        stmt.bindLong(5, value.isNeedShow() ? 1 : 0);
        if (value.getVer_name() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getVer_name());
        }
        stmt.bindLong(7, value.getVer_code());
        stmt.bindLong(8, value.getNet());
        // key for the WHERE clause
        stmt.bindLong(9, value.get_id());
    }
}
