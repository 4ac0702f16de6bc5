/*
 * Reads and writes the app table. The constructor installs LocalTableDao's insert, update and
 * delete adapters, and the lookup by package name maps rows with readApp.
 */
package app.db.adapters;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.entity.AppEntity;

/** The app table: the apps installed on this device, one row per package. */
public class AppDao extends LocalTableDao<AppEntity> {

  public AppDao(RoomDatabase __db) {
    super(__db);
    __insertionAdapter = new AppInsertAdapter(this, __db);
    __updateAdapter = new AppUpdateAdapter(this, __db);
    __deletionAdapter = new AppDeleteAdapter(this, __db);
  }

  public AppEntity loadAppsFromMyDbByPackageName(String pkgName) {
    // Unlike ApkDao's lookups, this query has no ORDER BY or LIMIT.
    return queryFirst("SELECT * FROM app WHERE pkg_name = ?", pkgName, AppDao::readApp);
  }

  public static AppEntity readApp(Cursor c) {
    AppEntity app = new AppEntity();
    app.setPkg_name_versioncode(c.getString(c.getColumnIndexOrThrow("pkg_name_versioncode")));
    // These four flags are stored as integers, and any nonzero value reads as true. readShareItem
    // then fills the columns shared with the other tables.
    app.setIs_liked(c.getInt(c.getColumnIndexOrThrow("is_liked")) != 0);
    app.setO_sys(c.getInt(c.getColumnIndexOrThrow("o_sys")) != 0);
    app.setLikeCount(c.getLong(c.getColumnIndexOrThrow("likeCount")));
    app.setObbApp(c.getInt(c.getColumnIndexOrThrow("isObbApp")) != 0);
    readShareItem(c, app);
    return app;
  }
}
