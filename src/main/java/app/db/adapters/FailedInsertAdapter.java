/*
 * Writes a FailedRecord into the `failed` table. Room builds the statement from createQuery and
 * calls bind for each record inserted, which fills the eight placeholders from the record's
 * getters. Placeholder numbers follow the column order in the query, so a column change has to be
 * made in both methods together.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.FailedRecord;

public class FailedInsertAdapter extends EntityInsertionAdapter<FailedRecord> {
    public final FailedDaoImpl dao;

    public FailedInsertAdapter(FailedDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) sends NULL instead of an id of 0. OR REPLACE overwrites a row that
        // conflicts on a key rather than failing the insert.
        return "INSERT OR REPLACE INTO `failed` (`_id`,`type`,`reason`,`time`,`needShow`,`ver_name`,`ver_code`,`net`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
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
        // The boolean is stored as the integer 1 or 0.
        stmt.bindLong(5, value.isNeedShow() ? 1 : 0);
        if (value.getVer_name() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getVer_name());
        }
        stmt.bindLong(7, value.getVer_code());
        stmt.bindLong(8, value.getNet());
    }
}
