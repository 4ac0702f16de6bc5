package app.db.adapters;

import androidx.room.RoomDatabase;

import app.entity.AppNameMatchEntity;

/** The app_name_match table: the search keys of installed apps' names. */
public class AppNameMatchDaoImpl extends LocalTableDao<AppNameMatchEntity> {

  public AppNameMatchDaoImpl(RoomDatabase __db) {
    super(__db);
    __insertionAdapter = new AppNameMatchInsertionAdapter(this, __db);
  }
}
