/*
 * Deletes app rows matched by pkg_name; Room builds the statement from createQuery and calls bind
 * for each entity.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.AppEntity;

public class AppDeleteAdapter extends EntityDeletionOrUpdateAdapter<AppEntity> {
  public final AppDao dao;

  public AppDeleteAdapter(AppDao dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final AppEntity entity) {
    // A null pkg_name binds NULL, which equals nothing in SQL, so that delete removes no row.
    if (entity.getPkg_name() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getPkg_name());
    }
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `app` WHERE `pkg_name` = ?";
  }
}
