/*
 * Inserts or replaces rows of `b_o` for Room. createQuery names thirteen columns in a fixed order,
 * and bind fills placeholders 1 through 13 from one entity in that order. Each null string getter
 * is bound as SQL NULL, and numeric values go through bindLong. Adding or reordering a column
 * means changing both methods together.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import entity.Bo;

public class PackageInfoInsertAdapter extends EntityInsertionAdapter<Bo> {
    public final BoDaoImpl dao;

    public PackageInfoInsertAdapter(BoDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Bo value) {
        if (value.getPn() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.getPn());
        }
        if (value.getGi() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getGi());
        }
        if (value.getAp() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.getAp());
        }
        statement.bindLong(4, value.getSize());
        if (value.getSign() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.getSign());
        }
        if (value.getOsign() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, value.getOsign());
        }
        if (value.getDu() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.getDu());
        }
        if (value.getK() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, value.getK());
        }
        // SQLite has no boolean column type, so dd is stored as the integer 1 for true and 0 for
        // false.
        statement.bindLong(9, value.isDd() ? 1 : 0);
        if (value.getPt() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value.getPt());
        }
        // The three trailing columns et, gt and det take plain numeric values with no null case,
        // so indices 11 to 13 are always bound.
        statement.bindLong(11, value.getEt());
        statement.bindLong(12, value.getGt());
        statement.bindLong(13, value.getDet());
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `b_o` (`pn`,`gi`,`ap`,`size`,`sign`,`osign`,`du`,`k`,`dd`,`pt`,`et`,`gt`,`det`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
