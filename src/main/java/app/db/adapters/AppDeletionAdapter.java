/*
 * Deletes app table rows by package name; Room compiles the statement from createQuery and calls
 * bind once for each entity.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.AppEntity;

public class AppDeletionAdapter extends EntityDeletionOrUpdateAdapter<AppEntity> {

    public final AppDao dao;

    public AppDeletionAdapter(AppDao dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, AppEntity value) {
        // A null package name is bound as NULL, and because `pkg_name = NULL` is never true in
        // SQL, no row is deleted.
        if (value.getPkg_name() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.getPkg_name());
        }
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `app` WHERE `pkg_name` = ?";
    }
}
