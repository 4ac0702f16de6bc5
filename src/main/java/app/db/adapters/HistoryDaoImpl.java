/*
 * Stores transfer history rows in new_history and reads them back. Writes go through the insert
 * and update adapters, each inside a transaction of its own that commits only if the adapter
 * returns. The two category lists are LiveData built by createLiveData, and their query runs again
 * whenever the invalidation tracker reports a change to new_history. The two lookups run once, on
 * the calling thread, through firstRow. Both read paths build HistoryEntity objects with
 * convertRows, so every query here must select each column that convertRows looks up.
 */
package app.db.adapters;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.entity.HistoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Writes to "new_history" through its adapters, each write in its own transaction, and reads its
 * category lists as LiveData that the invalidation tracker reruns after each change of the table.
 */
public final class HistoryDaoImpl implements HistoryDao {
  /**
   * Every method in this class uses this database for its transactions, its queries and its
   * invalidation tracker.
   */
  public final RoomDatabase __db;

  /**
   * Built in the constructor with this DAO and the database. insertAndReturnId returns the row id
   * of the record it inserts.
   */
  public final HistoryInsertAdapter __insertionAdapterOfHistoryEntity;

  /**
   * Matches rows by the entity's key. handle returns the number of rows it changed, and update
   * ignores that number.
   */
  public final HistoryUpdateAdapter __updateAdapterOfHistoryEntity;

  public HistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntity = new HistoryInsertAdapter(this, __db);
    this.__updateAdapterOfHistoryEntity = new HistoryUpdateAdapter(this, __db);
  }

  @Override
  public long insert(final HistoryEntity historyEntity) {
    // Rejects the call from inside a suspending Room transaction, since this method opens a
    // blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfHistoryEntity.insertAndReturnId(historyEntity);
      // Reached only when the insert did not throw. Without this line, endTransaction rolls the
      // insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final HistoryEntity historyEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A record whose key matches no row changes nothing and raises no error. The transaction
      // still commits.
      __updateAdapterOfHistoryEntity.handle(historyEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<HistoryEntity>> loadVideoAndPhoto() {
    // The categories are bound as arguments rather than written into the SQL. The count passed to
    // acquire must equal the number of placeholders, here 2. ORDER BY id DESC puts the highest id
    // first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM new_history WHERE c_deleted = 0 AND f_category IN (?, ?) ORDER BY id DESC", 2);
    _statement.bindString(1, "video");
    _statement.bindString(2, "image");
    return createLiveData(_statement);
  }

  @Override
  public LiveData<List<HistoryEntity>> loadOther() {
    // For example, a row with category "music" passes, while rows with "app" or "app_bundle" are
    // dropped. A row whose f_category is NULL fails NOT IN under SQL's three-valued logic. Such a
    // row therefore shows up in neither this list nor the video and image list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM new_history WHERE c_deleted = 0 AND f_category NOT IN (?, ?, ?, ?) ORDER BY id DESC", 4);
    _statement.bindString(1, "video");
    _statement.bindString(2, "image");
    _statement.bindString(3, "app");
    _statement.bindString(4, "app_bundle");
    return createLiveData(_statement);
  }

  @Override
  public HistoryEntity findReceived(String senderPath, String sessionId, long size) {
    // c_direction 0 selects received rows. All three values must match exactly, the size included.
    // ORDER BY id DESC with LIMIT 1 keeps only the matching row with the highest id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM new_history WHERE c_deleted = 0 AND c_direction = 0 AND s_f_path = ? AND c_session_id = ? AND f_size = ? ORDER BY id DESC LIMIT 1", 3);
    _statement.bindString(1, senderPath);
    _statement.bindString(2, sessionId);
    _statement.bindLong(3, size);
    return firstRow(_statement);
  }

  @Override
  public HistoryEntity findSent(String receiverDeviceId, String path) {
    // Same shape as findReceived, but c_direction is 1. It matches the receiver's device id and
    // the local path in f_path, not the sender's path in s_f_path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM new_history WHERE c_deleted = 0 AND c_direction = 1 AND r_device_id = ? AND f_path = ? ORDER BY id DESC LIMIT 1", 2);
    _statement.bindString(1, receiverDeviceId);
    _statement.bindString(2, path);
    return firstRow(_statement);
  }

  /**
   * Runs the query once and returns the first converted row, or null when nothing matches. The
   * LIMIT 1 in both callers keeps the list to at most one element.
   */
  private HistoryEntity firstRow(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // Passing false asks DBUtil not to copy the cursor into memory first, and no cancellation
    // signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      List<HistoryEntity> rows = convertRows(_cursor);
      return rows.isEmpty() ? null : rows.get(0);
    } finally {
      // The cursor and the statement are freed even when convertRows throws. After release the
      // statement goes back to Room's shared pool and must not be bound or queried again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The query is kept for the LiveData's lifetime, since every change of new_history reruns it, and
   * released in finalize.
   */
  private LiveData<List<HistoryEntity>> createLiveData(final RoomSQLiteQuery _statement) {
    // The array names the table that the tracker watches. false means the query does not run
    // inside a transaction. The callable runs on Room's query executor whenever the LiveData is
    // active and new_history has changed since its last run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"new_history"}, false, new Callable<List<HistoryEntity>>() {
      @Override
      public List<HistoryEntity> call() {
        // Each rerun queries the same statement object, which is why it is not released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return convertRows(_cursor);
        } finally {
          // Only the cursor is closed per run, so the bound arguments stay ready for the next
          // invalidation.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // This runs only once the callable is garbage collected. Until then the pooled statement
        // cannot be reused by other queries.
        _statement.release();
      }
    });
  }

  /**
   * Turns every remaining row of the cursor into a HistoryEntity in cursor order, so callers keep
   * their ORDER BY. All column indexes are looked up by name before the loop. If the query lacks
   * any one of them, getColumnIndexOrThrow throws before a single entity is built.
   */
  private static List<HistoryEntity> convertRows(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfFCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "f_category");
    final int _cursorIndexOfFPath = CursorUtil.getColumnIndexOrThrow(_cursor, "f_path");
    final int _cursorIndexOfSFPath = CursorUtil.getColumnIndexOrThrow(_cursor, "s_f_path");
    final int _cursorIndexOfFDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "f_display_name");
    final int _cursorIndexOfFSize = CursorUtil.getColumnIndexOrThrow(_cursor, "f_size");
    final int _cursorIndexOfFSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "f_size_str");
    final int _cursorIndexOfFCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "f_create_time");
    final int _cursorIndexOfFMd = CursorUtil.getColumnIndexOrThrow(_cursor, "f_md");
    final int _cursorIndexOfFIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "f_icon_url");
    final int _cursorIndexOfFPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "f_pkg_name");
    final int _cursorIndexOfFVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "f_version_code");
    final int _cursorIndexOfFVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "f_version_name");
    final int _cursorIndexOfCDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "c_direction");
    final int _cursorIndexOfCTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_time");
    final int _cursorIndexOfCStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_start_time");
    final int _cursorIndexOfCFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_finish_time");
    final int _cursorIndexOfCSdkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "c_sdk_info");
    final int _cursorIndexOfCMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "c_msg_type");
    final int _cursorIndexOfCSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "c_session_id");
    final int _cursorIndexOfCDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "c_deleted");
    final int _cursorIndexOfCNet = CursorUtil.getColumnIndexOrThrow(_cursor, "c_net");
    final int _cursorIndexOfNNet = CursorUtil.getColumnIndexOrThrow(_cursor, "n_net");
    final int _cursorIndexOfAabBasePath = CursorUtil.getColumnIndexOrThrow(_cursor, "aab_base_path");
    final int _cursorIndexOfP2pVerifyStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "p2pVerifyStatus");
    final int _cursorIndexOfSName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_name");
    final int _cursorIndexOfRName = CursorUtil.getColumnIndexOrThrow(_cursor, "r_name");
    final int _cursorIndexOfSDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_device_id");
    final int _cursorIndexOfRDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "r_device_id");
    final int _cursorIndexOfSMac = CursorUtil.getColumnIndexOrThrow(_cursor, "s_mac");
    final int _cursorIndexOfSAppLg = CursorUtil.getColumnIndexOrThrow(_cursor, "s_app_lg");
    final int _cursorIndexOfSBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "s_brand");
    final int _cursorIndexOfSModel = CursorUtil.getColumnIndexOrThrow(_cursor, "s_model");
    final int _cursorIndexOfSGpAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "s_gp_account");
    final int _cursorIndexOfSImei = CursorUtil.getColumnIndexOrThrow(_cursor, "s_imei");
    final int _cursorIndexOfSDid = CursorUtil.getColumnIndexOrThrow(_cursor, "s_did");
    final int _cursorIndexOfSGaid = CursorUtil.getColumnIndexOrThrow(_cursor, "s_gaid");
    final int _cursorIndexOfSAndroidId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_android_id");
    final int _cursorIndexOfSXpkgname = CursorUtil.getColumnIndexOrThrow(_cursor, "s_xpkgname");
    final int _cursorIndexOfRXpkgname = CursorUtil.getColumnIndexOrThrow(_cursor, "r_xpkgname");
    final int _cursorIndexOfSXversion = CursorUtil.getColumnIndexOrThrow(_cursor, "s_xversion");
    final int _cursorIndexOfRXversion = CursorUtil.getColumnIndexOrThrow(_cursor, "r_xversion");
    final int _cursorIndexOfSXinitChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "s_xinit_channel");
    final int _cursorIndexOfRXinitChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "r_xinit_channel");
    final int _cursorIndexOfSXcurrChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "s_xcurr_channel");
    final int _cursorIndexOfRXcurrChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "r_xcurr_channel");
    final int _cursorIndexOfPNetFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "p_net_first");
    final int _cursorIndexOfBnl = CursorUtil.getColumnIndexOrThrow(_cursor, "bnl");
    final int _cursorIndexOfExist = CursorUtil.getColumnIndexOrThrow(_cursor, "exist");
    final int _cursorIndexOfSendScene = CursorUtil.getColumnIndexOrThrow(_cursor, "send_scene");
    final int _cursorIndexOfSOpn = CursorUtil.getColumnIndexOrThrow(_cursor, "s_opn");
    final int _cursorIndexOfCanBeInstall = CursorUtil.getColumnIndexOrThrow(_cursor, "canBeInstall");
    // Sized from the row count. An empty result skips the loop and returns an empty list, not
    // null.
    final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final HistoryEntity _item = new HistoryEntity();
      // Numeric columns are read without an isNull check, so these fields cannot hold null. They
      // depend on the column always holding a number.
      _item.id = _cursor.getLong(_cursorIndexOfId);
      // Text columns are tested with isNull first, so a stored NULL becomes a Java null.
      _item.fCategory = _cursor.isNull(_cursorIndexOfFCategory) ? null : _cursor.getString(_cursorIndexOfFCategory);
      _item.fPath = _cursor.isNull(_cursorIndexOfFPath) ? null : _cursor.getString(_cursorIndexOfFPath);
      _item.sFPath = _cursor.isNull(_cursorIndexOfSFPath) ? null : _cursor.getString(_cursorIndexOfSFPath);
      _item.fDisplayName = _cursor.isNull(_cursorIndexOfFDisplayName) ? null : _cursor.getString(_cursorIndexOfFDisplayName);
      _item.fSize = _cursor.getLong(_cursorIndexOfFSize);
      _item.fSizeStr = _cursor.isNull(_cursorIndexOfFSizeStr) ? null : _cursor.getString(_cursorIndexOfFSizeStr);
      // The f_create_time column fills fCreateTimeValue, whose name differs from the column's.
      _item.fCreateTimeValue = _cursor.getLong(_cursorIndexOfFCreateTime);
      _item.fMd = _cursor.isNull(_cursorIndexOfFMd) ? null : _cursor.getString(_cursorIndexOfFMd);
      _item.fIconUrl = _cursor.isNull(_cursorIndexOfFIconUrl) ? null : _cursor.getString(_cursorIndexOfFIconUrl);
      _item.fPkgName = _cursor.isNull(_cursorIndexOfFPkgName) ? null : _cursor.getString(_cursorIndexOfFPkgName);
      _item.fVersionCode = _cursor.getInt(_cursorIndexOfFVersionCode);
      _item.fVersionName = _cursor.isNull(_cursorIndexOfFVersionName) ? null : _cursor.getString(_cursorIndexOfFVersionName);
      _item.cDirection = _cursor.getInt(_cursorIndexOfCDirection);
      _item.cTime = _cursor.isNull(_cursorIndexOfCTime) ? null : _cursor.getString(_cursorIndexOfCTime);
      _item.cStartTime = _cursor.getLong(_cursorIndexOfCStartTime);
      _item.cFinishTime = _cursor.getLong(_cursorIndexOfCFinishTime);
      _item.cSdkInfo = _cursor.isNull(_cursorIndexOfCSdkInfo) ? null : _cursor.getString(_cursorIndexOfCSdkInfo);
      _item.cMsgType = _cursor.isNull(_cursorIndexOfCMsgType) ? null : _cursor.getString(_cursorIndexOfCMsgType);
      _item.cSessionId = _cursor.isNull(_cursorIndexOfCSessionId) ? null : _cursor.getString(_cursorIndexOfCSessionId);
      _item.cDeleted = _cursor.getInt(_cursorIndexOfCDeleted);
      _item.cNet = _cursor.getInt(_cursorIndexOfCNet);
      _item.nNet = _cursor.getInt(_cursorIndexOfNNet);
      _item.aabBasePath = _cursor.isNull(_cursorIndexOfAabBasePath) ? null : _cursor.getString(_cursorIndexOfAabBasePath);
      _item.p2pVerifyStatus = _cursor.getInt(_cursorIndexOfP2pVerifyStatus);
      _item.sName = _cursor.isNull(_cursorIndexOfSName) ? null : _cursor.getString(_cursorIndexOfSName);
      _item.rName = _cursor.isNull(_cursorIndexOfRName) ? null : _cursor.getString(_cursorIndexOfRName);
      _item.sDeviceId = _cursor.isNull(_cursorIndexOfSDeviceId) ? null : _cursor.getString(_cursorIndexOfSDeviceId);
      _item.rDeviceId = _cursor.isNull(_cursorIndexOfRDeviceId) ? null : _cursor.getString(_cursorIndexOfRDeviceId);
      _item.sMac = _cursor.isNull(_cursorIndexOfSMac) ? null : _cursor.getString(_cursorIndexOfSMac);
      _item.sAppLg = _cursor.isNull(_cursorIndexOfSAppLg) ? null : _cursor.getString(_cursorIndexOfSAppLg);
      _item.sBrand = _cursor.isNull(_cursorIndexOfSBrand) ? null : _cursor.getString(_cursorIndexOfSBrand);
      _item.sModel = _cursor.isNull(_cursorIndexOfSModel) ? null : _cursor.getString(_cursorIndexOfSModel);
      _item.sGpAccount = _cursor.isNull(_cursorIndexOfSGpAccount) ? null : _cursor.getString(_cursorIndexOfSGpAccount);
      _item.sImei = _cursor.isNull(_cursorIndexOfSImei) ? null : _cursor.getString(_cursorIndexOfSImei);
      _item.sDid = _cursor.isNull(_cursorIndexOfSDid) ? null : _cursor.getString(_cursorIndexOfSDid);
      _item.sGaid = _cursor.isNull(_cursorIndexOfSGaid) ? null : _cursor.getString(_cursorIndexOfSGaid);
      _item.sAndroidId = _cursor.isNull(_cursorIndexOfSAndroidId) ? null : _cursor.getString(_cursorIndexOfSAndroidId);
      _item.sXpkgname = _cursor.isNull(_cursorIndexOfSXpkgname) ? null : _cursor.getString(_cursorIndexOfSXpkgname);
      _item.rXpkgname = _cursor.isNull(_cursorIndexOfRXpkgname) ? null : _cursor.getString(_cursorIndexOfRXpkgname);
      _item.sXversion = _cursor.isNull(_cursorIndexOfSXversion) ? null : _cursor.getString(_cursorIndexOfSXversion);
      _item.rXversion = _cursor.isNull(_cursorIndexOfRXversion) ? null : _cursor.getString(_cursorIndexOfRXversion);
      _item.sXinitChannel = _cursor.isNull(_cursorIndexOfSXinitChannel) ? null : _cursor.getString(_cursorIndexOfSXinitChannel);
      _item.rXinitChannel = _cursor.isNull(_cursorIndexOfRXinitChannel) ? null : _cursor.getString(_cursorIndexOfRXinitChannel);
      _item.sXcurrChannel = _cursor.isNull(_cursorIndexOfSXcurrChannel) ? null : _cursor.getString(_cursorIndexOfSXcurrChannel);
      _item.rXcurrChannel = _cursor.isNull(_cursorIndexOfRXcurrChannel) ? null : _cursor.getString(_cursorIndexOfRXcurrChannel);
      _item.pNetFirst = _cursor.isNull(_cursorIndexOfPNetFirst) ? null : _cursor.getString(_cursorIndexOfPNetFirst);
      // Flags are stored as integers. Any non-zero value reads as true and 0 reads as false. The
      // same rule applies to exist and canBeInstall.
      _item.bnl = _cursor.getInt(_cursorIndexOfBnl) != 0;
      _item.exist = _cursor.getInt(_cursorIndexOfExist) != 0;
      _item.sendScene = _cursor.isNull(_cursorIndexOfSendScene) ? null : _cursor.getString(_cursorIndexOfSendScene);
      _item.sOpn = _cursor.isNull(_cursorIndexOfSOpn) ? null : _cursor.getString(_cursorIndexOfSOpn);
      _item.canBeInstall = _cursor.getInt(_cursorIndexOfCanBeInstall) != 0;
      _result.add(_item);
    }
    return _result;
  }

  /**
   * Returns an empty list, because every column here maps to an entity field without a type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
