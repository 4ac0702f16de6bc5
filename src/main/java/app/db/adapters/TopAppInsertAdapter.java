/*
 * Writes a TopAppEntity into the `top_app` table. createQuery gives the statement, and bind fills
 * its nine placeholders from the entity in the query's column order. Each nullable text field is
 * bound as NULL when it is absent. The avatar field is stored as text made by JsonConverters, the
 * same converter the paged data sources use to read it back.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.bralaro.arch.db.entity.TopAppEntity;

import converter.JsonConverters;

public class TopAppInsertAdapter extends EntityInsertionAdapter<TopAppEntity> {
    public final TopAppDaoImpl dao;

    public TopAppInsertAdapter(TopAppDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // OR REPLACE makes a later insert with a conflicting key overwrite the stored row instead
        // of failing.
        return "INSERT OR REPLACE INTO `top_app` (`pkg`,`size`,`icon`,`desc`,`apkurl`,`like_count`,`is_inst`,`randomAvatars`,`name`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, TopAppEntity value) {
        if (value.getPkg() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getPkg());
        }
        if (value.getSize() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getSize());
        }
        if (value.getIcon() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getIcon());
        }
        if (value.getDesc() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getDesc());
        }
        if (value.getApkurl() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getApkurl());
        }
        stmt.bindLong(6, value.getLike_count());
        // The installed flag is written to `is_inst` as 1 or 0, which the data sources read back
        // as true for any nonzero value.
        stmt.bindLong(7, value.isInstalled() ? 1 : 0);
        final String _tmp_1;
        // When the converter returns null, the avatar column is bound as NULL.
        _tmp_1 = JsonConverters.objectToString(value.getRandomAvatars());
        if (_tmp_1 == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, _tmp_1);
        }
        if (value.getName() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.getName());
        }
    }
}
