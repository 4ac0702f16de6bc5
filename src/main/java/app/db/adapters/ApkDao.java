/*
 * Reads and writes the apk table. The constructor installs the insert, update and delete adapters
 * that LocalTableDao uses. The two lookups each pass SQL with one package-name argument to
 * queryFirst, with readApk as the row mapper.
 */
package app.db.adapters;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.entity.ApkEntity;

/** The apk table: APK files found on this device, and the offers (APKs to recommend) among them. */
public class ApkDao extends LocalTableDao<ApkEntity> {

  public ApkDao(RoomDatabase __db) {
    super(__db);
    __insertionAdapter = new ApkInsertAdapter(this, __db);
    __updateAdapter = new ApkUpdateAdapter(this, __db);
    __deletionAdapter = new ApkDeleteAdapter(this, __db);
  }

  public ApkEntity getOfferEntity(String pkgName) {
    return queryFirst("SELECT * FROM apk WHERE pkg_name = ? AND offer = 1 LIMIT 1", pkgName, ApkDao::readApk);
  }

  public ApkEntity getApkByPackageName(String pkgName) {
    // Picks the highest version_code for the package: with rows at 3 and 5, the row with 5 comes
    // back.
    return queryFirst("SELECT * FROM apk WHERE pkg_name = ? ORDER BY version_code DESC LIMIT 1", pkgName, ApkDao::readApk);
  }

  public static ApkEntity readApk(Cursor c) {
    ApkEntity apk = new ApkEntity();
    apk.setApkBundleBaseRelativePath(c.getString(c.getColumnIndexOrThrow("apkBundleBasePath")));
    // The flag is stored as an integer, and any nonzero value reads as true.
    apk.setCanInstall(c.getInt(c.getColumnIndexOrThrow("canInstall")) != 0);
    apk.setSource(c.getString(c.getColumnIndexOrThrow("source")));
    readShareItem(c, apk);
    return apk;
  }
}
