/*
 * Writes AppNameMatchEntity rows into app_name_match, replacing any row with a clashing key; Room
 * calls bind for each entity to fill the five placeholders in column order.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.AppNameMatchEntity;

public class AppNameMatchInsertionAdapter extends EntityInsertionAdapter<AppNameMatchEntity> {

    public final AppNameMatchDaoImpl dao;

    public AppNameMatchInsertionAdapter(AppNameMatchDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, AppNameMatchEntity value) {
        // The row id is always bound, but the query wraps it in nullif, so an id of 0 is stored as
        // NULL.
        statement.bindLong(1, value.getRowid());
        if (value.getPkg_name() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getPkg_name());
        }
        if (value.getApp_name() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.getApp_name());
        }
        if (value.getApp_name_search_key() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.getApp_name_search_key());
        }
        if (value.getLike_key() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.getLike_key());
        }
    }

    @Override
    public String createQuery() {
        // With a NULL rowid SQLite picks a fresh one, so entities that still hold 0 get new rows,
        // while nonzero ids replace the existing row.
        return "INSERT OR REPLACE INTO `app_name_match` (`rowid`,`pkg_name`,`app_name`,`app_name_search_key`,`like_key`) VALUES (nullif(?, 0),?,?,?,?)";
    }
}
