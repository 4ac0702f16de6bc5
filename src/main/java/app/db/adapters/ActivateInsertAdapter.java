/*
 * Maps an ActivateRecord onto an SQLite insert for the app_activate table, as a Room insertion
 * adapter. Room asks createQuery for the SQL text and compiles it. It then calls bind for each
 * record to fill the 18 placeholders before running the statement. The column order in the SQL and
 * the indexes used in bind must stay in step.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.ActivateRecord;

/**
 * Inserts or replaces rows of the app_activate table.
 */
public class ActivateInsertAdapter extends EntityInsertionAdapter<ActivateRecord> {

    public final AppActivateDaoImpl dao;

    public ActivateInsertAdapter(AppActivateDaoImpl dao, final RoomDatabase database) {
        super(database);
        this.dao = dao;
    }


    @Override
    public String createQuery(){
        // OR REPLACE handles a clash with a unique constraint: SQLite deletes the existing row and
        // inserts this one. Saving a record whose key is already stored therefore overwrites every
        // column instead of failing.
        return "INSERT OR REPLACE INTO `app_activate` (`pkg`,`path`,`c_in_tm`,`in_tm`,`up_tm`,`is_bun`,`is_ac_te`,`p_d_ct`,`c_at_tm`,`v_nm`,`v_cd`,`in_sn`,`at_sn`,`md5`,`des`,`name`,`n_net`,`at_ty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ActivateRecord entity) {
        if (entity.getPkg() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getPkg());
        }
        if (entity.getPath() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getPath());
        }
        statement.bindLong(3, entity.getClickInstallTime());
        statement.bindLong(4, entity.getInstalledTime());
        statement.bindLong(5, entity.getUpdateTime());
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false.
        statement.bindLong(6, entity.isBundle() ? 1 : 0);
        statement.bindLong(7, entity.isHasActivate() ? 1 : 0);
        statement.bindLong(8, entity.getPrivateDirCreateTime());
        statement.bindLong(9, entity.getClickActiveTime());
        if (entity.getVersionName() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.getVersionName());
        }
        if (entity.getVersionCode() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.getVersionCode());
        }
        if (entity.getInstallScene() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, entity.getInstallScene());
        }
        if (entity.getActivateScene() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, entity.getActivateScene());
        }
        if (entity.getMd5() == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, entity.getMd5());
        }
        if (entity.getDes() == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, entity.getDes());
        }
        if (entity.getName() == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, entity.getName());
        }
        statement.bindLong(17, entity.getN_net());
        if (entity.getActivateType() == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, entity.getActivateType());
        }
    }
}
