/*
 * Gives each local file table one base for transactional writes and for reading rows. A subclass
 * constructor passes the database up and then assigns the adapters. insert, update and delete each
 * call one adapter inside runInTransaction. queryFirst runs a query with one argument and hands
 * the first row to a RowReader, and readMediaFile and readShareItem fill entity objects column by
 * column.
 */
package app.db.adapters;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

import app.db.converter.ConfigPathsConverter;
import app.file.base.MediaFile;
import app.file.base.ShareItem;

/**
 * The writes that every local file table offers through its adapters: insert (a clashing row is replaced),
 * update and delete by the table's key. Each runs in its own transaction.
 */
public abstract class LocalTableDao<T> {
  public final RoomDatabase __db;

  /**
   * These adapters are assigned by subclass constructors, not here. A write whose adapter was
   * never assigned throws a NullPointerException inside its transaction, which then rolls back.
   */
  public EntityInsertionAdapter<T> __insertionAdapter;

  public EntityDeletionOrUpdateAdapter<T> __updateAdapter;

  public EntityDeletionOrUpdateAdapter<T> __deletionAdapter;

  public LocalTableDao(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  public void insert(T item) {
    __db.assertNotSuspendingTransaction();
    // runInTransaction commits when the lambda returns, and rolls back and rethrows when it
    // throws.
    __db.runInTransaction(() -> __insertionAdapter.insert(item));
  }

  public void insert(List<T> items) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction, so a failure on any item leaves none of them
    // inserted.
    __db.runInTransaction(() -> __insertionAdapter.insert(items));
  }

  public int update(T item) {
    __db.assertNotSuspendingTransaction();
    // handle returns the number of rows changed. 0 means no row had the item's key.
    return __db.runInTransaction(() -> __updateAdapter.handle(item));
  }

  public int delete(T item) {
    __db.assertNotSuspendingTransaction();
    return __db.runInTransaction(() -> __deletionAdapter.handle(item));
  }

  /** The first row of a query with one text argument, or null. */
  public <E> E queryFirst(String sql, String arg, RowReader<E> reader) {
    __db.assertNotSuspendingTransaction();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    _statement.bindString(1, arg);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // moveToFirst is false for an empty result, which returns null without calling the reader.
      // Rows after the first are ignored.
      return _cursor.moveToFirst() ? reader.read(_cursor) : null;
    } finally {
      // The statement returns to Room's pool after the cursor closes, even when the reader throws.
      _cursor.close();
      _statement.release();
    }
  }

  public interface RowReader<E> {
    E read(Cursor cursor);
  }

  /** Reads the columns of a stored file (apk and app rows have no group_name). */
  public static void readMediaFile(Cursor c, MediaFile f) {
    // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the query
    // must select all fifteen columns read here.
    f.setSys_files_id(c.getLong(c.getColumnIndexOrThrow("sys_files_id")));
    f.setPath(c.getString(c.getColumnIndexOrThrow("path")));
    f.setDisplay_name(c.getString(c.getColumnIndexOrThrow("display_name")));
    f.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
    f.setCt_time(c.getLong(c.getColumnIndexOrThrow("ct_time")));
    f.setSize(c.getLong(c.getColumnIndexOrThrow("size")));
    f.setFile_size_str(c.getString(c.getColumnIndexOrThrow("file_size_str")));
    f.setCategory(c.getString(c.getColumnIndexOrThrow("category")));
    f.setOwner_pkg(c.getString(c.getColumnIndexOrThrow("owner_pkg")));
    f.setP_dir_name(c.getString(c.getColumnIndexOrThrow("p_dir_name")));
    f.setP_dir_path(c.getString(c.getColumnIndexOrThrow("p_dir_path")));
    f.setMedia_uri(c.getString(c.getColumnIndexOrThrow("media_uri")));
    f.setHidden(c.getInt(c.getColumnIndexOrThrow("hidden")) != 0);
    f.setNomedia(c.getInt(c.getColumnIndexOrThrow("nomedia")) != 0);
    f.setCreateDate(c.getString(c.getColumnIndexOrThrow("createDate")));
  }

  /** Reads the package columns that the apk and app tables share, then the file's. */
  public static void readShareItem(Cursor c, ShareItem s) {
    s.setPkg_name(c.getString(c.getColumnIndexOrThrow("pkg_name")));
    // config_paths is stored as one text value and is turned into an array by
    // ConfigPathsConverter.
    s.setConfig_paths(ConfigPathsConverter.toArray(c.getString(c.getColumnIndexOrThrow("config_paths"))));
    s.setVersion_code(c.getInt(c.getColumnIndexOrThrow("version_code")));
    s.setVersion_name(c.getString(c.getColumnIndexOrThrow("version_name")));
    s.setHeaderType(c.getInt(c.getColumnIndexOrThrow("headerType")));
    s.setOffer(c.getInt(c.getColumnIndexOrThrow("offer")) != 0);
    s.setOfferDes(c.getString(c.getColumnIndexOrThrow("offerDes")));
    s.setOffer_alias(c.getString(c.getColumnIndexOrThrow("offer_alias")));
    s.setOffer_offline_do(c.getInt(c.getColumnIndexOrThrow("offer_offline_do")));
    s.setBnl(c.getInt(c.getColumnIndexOrThrow("bnl")) != 0);
    // The ShareItem is passed as a MediaFile, so the common file columns are filled last, after
    // the package columns.
    readMediaFile(c, s);
  }
}
