/*
 * Deletes rows from `b_o` for Room: bind copies pn and gi from an entity into the two placeholders
 * of the DELETE statement that createQuery returns, so a row is removed only when both values
 * match.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import entity.Bo;

public class PackageInfoDeleteAdapter extends EntityDeletionOrUpdateAdapter<Bo> {
    public final BoDaoImpl dao;

    public PackageInfoDeleteAdapter(BoDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Bo entity) {
        if (entity.getPn() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getPn());
        }
        // If either value is null, the comparison `= NULL` is never true in SQL, so the statement
        // deletes nothing.
        if (entity.getGi() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getGi());
        }
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `b_o` WHERE `pn` = ? AND `gi` = ?";
    }
}
