/*
 * Maps RangeTaskEntity objects to the `range` table and back with Room. Whole rows go in through
 * insertAdapter, whose INSERT OR REPLACE column list and bind() indices must stay in the same
 * order. Deletes and single-column updates go through seven pooled SharedSQLiteStatement objects,
 * and deleteByTaskIds builds a fresh statement sized to its list. loadAllSync reads rows back by
 * column name into new entities, so those names must match the insert list. Every write except
 * unionInsert asserts that no suspending transaction is open and then runs between
 * beginTransaction and endTransaction; unionInsert wraps the inherited RangeDao steps in one outer
 * transaction.
 */
package app.download.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the `range` table. Each write runs in its own transaction, and pooled statements
 * are released once it ends.
 */
@SuppressWarnings("deprecation")
public final class RangeDaoImpl extends RangeDao {
  /**
   * The database that every statement here compiles against and every transaction opens on; the
   * adapter and the shared statements are all built on it.
   */
  public final RoomDatabase db;

  /**
   * Whole-row writer used by both insert overloads: createQuery supplies the SQL and bind() fills
   * it from one entity.
   */
  public final EntityInsertionAdapter<RangeTaskEntity> insertAdapter;

  /**
   * Each shared statement compiles its SQL once per DAO instance. acquire() hands out that
   * compiled statement, and release() makes it available to the next caller.
   */
  public final SharedSQLiteStatement deleteByPairStatement;

  /**
   * Pooled statement for deleteByTaskId; deleteByTaskIds cannot use it because its placeholder
   * count changes with the list.
   */
  public final SharedSQLiteStatement deleteByTaskIdStatement;

  /**
   * Sets t1_p1, the column bind() fills at index 28 from getFx_task_pause, for the rows whose
   * t1_i3 matches.
   */
  public final SharedSQLiteStatement updatePauseStatement;

  /**
   * Sets f3_p8 and e2_t4 together in one statement, for one t1_i3.
   */
  public final SharedSQLiteStatement updatePathAndETagStatement;

  /**
   * Sets e2_t4 alone; bind() fills that column from getRangeVersion.
   */
  public final SharedSQLiteStatement updateETagStatement;

  /**
   * Sets f3_p8 alone, the column bind() fills from getFile_path.
   */
  public final SharedSQLiteStatement updatePathStatement;

  /**
   * Sets t1_s4 alone, the column bind() fills from getTotal_size.
   */
  public final SharedSQLiteStatement updateFileSizeStatement;

  /**
   * Only creates objects: the anonymous subclasses supply the SQL text and, for the adapter, the
   * binding, while Room's base classes compile and pool the statements when they are first used.
   */
  public RangeDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertionAdapter<RangeTaskEntity>(__db) {
      // The backticked column names here are the same names loadAllSync looks up with
      // getColumnIndexOrThrow.
      @Override
      public String createQuery() {
        // Thirty-one columns map in order to placeholders 1 to 31, and bind() must fill them in
        // that same order. OR REPLACE means a row that clashes on a unique or primary key is
        // deleted and the new row takes its place, with every column overwritten.
        return "INSERT OR REPLACE INTO `range` (`t1_i3`,`e2_t4`,`f3_p8`,`f5_p6_p7`,`f6_n1`,`c1_g4`,`d5_i3_f8`,`t1_s4`,`f9_i2`,`a6_p6_n6`,`f8_v8_c8`,`s5_b7`,`s7_m8`,`i5_u8`,`m3_i4`,`m8_f2_i0`,`f3_p6_p7`,`f4_d1_p1`,`o1_n2`,`t3_c3`,`p1_c2`,`f5_d2`,`f6_d1_u1`,`f7_t1`,`f8_c1`,`e1_t1`,`r1_l1`,`t1_p1`,`opn`,`h_t`,`f3_t9`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each String getter is tested for null because bindString does not accept null, so a null
      // field is stored as SQL NULL; the numeric getters are bound with bindLong and no check. The
      // indices must follow the column list in createQuery, so a new column has to be added at the
      // same position in both.
      @Override
      public void bind(final SupportSQLiteStatement stmt, final RangeTaskEntity value) {
        // Index 1 is t1_i3, the column that every update statement and deleteByTaskId match on.
        if (value.getTask_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTask_id());
        }
        // Index 2 is e2_t4, which updateETag and updatePathAndETag also write.
        if (value.getRangeVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRangeVersion());
        }
        // Index 3 is f3_p8, rewritten later by updatePath and updatePathAndETag.
        if (value.getFile_path() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFile_path());
        }
        if (value.getFile_path_provenance() == null) {
          // Index 4, f5_p6_p7, is a separate column from f3_p8, and no update statement in this
          // class touches it.
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFile_path_provenance());
        }
        if (value.getFile_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFile_name());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCategory());
        }
        // Index 7 is d5_i3_f8, the device column that loadAllSync filters on.
        if (value.getDevice_id_from() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDevice_id_from());
        }
        // Index 8 is t1_s4, which updateFileSize later rewrites.
        stmt.bindLong(8, value.getTotal_size());
        if (value.getFolder_info() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFolder_info());
        }
        if (value.getApk_pkg_name() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getApk_pkg_name());
        }
        // Index 11 is f8_v8_c8; loadAllSync reads it back with getInt.
        stmt.bindLong(11, value.getApk_version_code());
        if (value.getSender_brand() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSender_brand());
        }
        if (value.getSender_model() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSender_model());
        }
        if (value.getIcon_url() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getIcon_url());
        }
        // Indices 15 and 16 are m3_i4 and m8_f2_i0, the two columns that delete(movieId,
        // movieFileId) matches.
        if (value.getFx_movie_id() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFx_movie_id());
        }
        if (value.getFx_movie_file_id() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFx_movie_file_id());
        }
        // Indices 17 and 18 go to f3_p6_p7 and f4_d1_p1 and are read back as longs.
        stmt.bindLong(17, value.getFx_file_price());
        stmt.bindLong(18, value.getFx_file_dis_price());
        if (value.getFx_origin() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFx_origin());
        }
        stmt.bindLong(20, value.getFx_transfer_count());
        stmt.bindLong(21, value.getFx_play_count());
        stmt.bindLong(22, value.getFx_file_duration());
        if (value.getFx_file_download_url() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getFx_file_download_url());
        }
        stmt.bindLong(24, value.getFx_free_time());
        if (value.getFx_file_code() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFx_file_code());
        }
        stmt.bindLong(26, value.getFx_expired_time());
        if (value.getFx_resolution() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getFx_resolution());
        }
        // Index 28 is t1_p1, the column that updatePause rewrites and loadAllSync reads with
        // getInt.
        stmt.bindLong(28, value.getFx_task_pause());
        if (value.getS_opn() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getS_opn());
        }
        // Index 30, h_t, orders loadAllSync newest first; index 31, f3_t9, is its file-type
        // filter.
        stmt.bindLong(30, value.getHappen_time());
        stmt.bindLong(31, value.getFile_type());
      }
    };
    this.deleteByPairStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses OR, so a row is removed when either id matches. A null argument binds NULL, and "=
        // NULL" is never true in SQL, so delete(null, x) removes only the rows whose m8_f2_i0
        // equals x.
        String _query = "delete from range where m3_i4 = ? or m8_f2_i0 = ?";
        return _query;
      }
    };
    this.deleteByTaskIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "delete from range where t1_i3 = ?";
        return _query;
      }
    };
    // Placeholder 1 is the new value and 2 the task id; updatePause binds them in that order.
    this.updatePauseStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "update range set t1_p1=? where t1_i3 = ?";
        return _query;
      }
    };
    // Three placeholders in SQL order: path, tag, then id.
    this.updatePathAndETagStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "update range set f3_p8=?, e2_t4= ? where t1_i3 = ?";
        return _query;
      }
    };
    this.updateETagStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "update range set e2_t4= ? where t1_i3 = ?";
        return _query;
      }
    };
    // Placeholder 1 is the path and 2 the task id.
    this.updatePathStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "update range set f3_p8=? where t1_i3 = ?";
        return _query;
      }
    };
    // Placeholder 1 is the size and 2 the task id.
    this.updateFileSizeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "update range set t1_s4=? where t1_i3 = ?";
        return _query;
      }
    };
  }

  /**
   * Removes every row that matches either id. For example, delete("a", "b") removes a row with
   * m3_i4 "a" and m8_f2_i0 "z", and also a row with m3_i4 "y" and m8_f2_i0 "b".
   */
  @Override
  public void delete(final String movieId, final String movieFileId) {
    // Room guard that rejects a blocking call made while a suspending transaction is in progress.
    db.assertNotSuspendingTransaction();
    // Placeholder indices follow the SQL text, movie id first and file id second.
    final SupportSQLiteStatement _stmt = deleteByPairStatement.acquire();
    int _argIndex = 1;
    if (movieId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, movieId);
    }
    // Positions are set directly rather than counted, since the SQL has exactly two fixed
    // placeholders.
    _argIndex = 2;
    if (movieFileId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, movieFileId);
    }
    // setTransactionSuccessful is reached only if execution does not throw; otherwise
    // endTransaction rolls the delete back.
    db.beginTransaction();
    try {
      // The count that executeUpdateDelete returns is dropped, so callers cannot tell whether any
      // row matched.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // The release sits in finally, after endTransaction, so the pooled statement comes back even
      // on failure and is not handed out while still executing.
      deleteByPairStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByTaskId(final String id) {
    db.assertNotSuspendingTransaction();
    // Acquired before binding, so the same compiled statement is rebound on each call rather than
    // compiled again.
    final SupportSQLiteStatement _stmt = deleteByTaskIdStatement.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and "t1_i3 = NULL" matches nothing, so the call deletes no rows.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteByTaskIdStatement.release(_stmt);
    }
  }

  /**
   * Example: ids ["a", "b", "c"] give "delete from range where t1_i3 in (?,?,?)", bound at 1, 2
   * and 3. An empty list yields "in ()", which SQLite accepts and which matches nothing. A null
   * list throws NullPointerException at size() before anything runs.
   */
  @Override
  public void deleteByTaskIds(final List<String> taskIds) {
    db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list gets one placeholder per id, so the statement is compiled fresh on each call
    // rather than pooled. The list length is therefore bounded by SQLite's host-parameter limit.
    _stringBuilder.append("delete from range where t1_i3 in (");
    // The size read here fixes the placeholder count; the loop below must bind exactly that many
    // values, which holds while the list is not changed in between.
    final int _inputSize = taskIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly on the database, so there is no acquire here and no matching release
    // below.
    final SupportSQLiteStatement _stmt = db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound in list order, from index 1 upward. A null entry binds NULL, which the IN test
    // never matches.
    for (String _item : taskIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    db.beginTransaction();
    try {
      // All matching rows go in one statement, so the bulk delete takes effect wholly or not at
      // all.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Writes the entity as one row; bind() stores every field, so a null field in the entity clears
   * that column in a replaced row.
   */
  @Override
  public void insert(final RangeTaskEntity entity) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The adapter binds through bind() above, so a clash replaces the whole stored row.
      insertAdapter.insert(entity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * An empty list commits with nothing written. Entities go in in list order, so when two entities
   * in the list share a key, the later one replaces the earlier.
   */
  @Override
  public void insert(final List<RangeTaskEntity> list) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The whole list goes in one transaction, so either every entity is stored or none is.
      insertAdapter.insert(list);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Unlike the writes, this read opens no transaction of its own and never changes the table.
   */
  @Override
  public List<RangeTaskEntity> loadAllSync(final String deviceId, final int fileType) {
    // Returns at most the 30 newest rows by h_t for one device and file type. A null deviceId
    // binds NULL, which matches no row.
    final String _sql = "SELECT * FROM range WHERE d5_i3_f8=? AND f3_t9=? order by h_t desc limit 30";
    // The pooled query is sized for two arguments to match the two placeholders; release() in
    // finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments bind in WHERE order: the device id at 1 and the file type at 2.
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    // fileType compares as an integer against f3_t9, matching how bind() stores getFile_type().
    _statement.bindLong(_argIndex, fileType);
    // The check runs here, after binding, because only running the query touches the database.
    db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor and null passes no cancellation signal, so rows are
    // read from the live cursor.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are resolved once, before the loop. getColumnIndexOrThrow fails if the
      // table lacks any of these names, so they must match the insert query and the schema.
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "t1_i3");
      final int _cursorIndexOfRangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "e2_t4");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "f3_p8");
      final int _cursorIndexOfFilePathProvenance = CursorUtil.getColumnIndexOrThrow(_cursor, "f5_p6_p7");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "f6_n1");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "c1_g4");
      final int _cursorIndexOfDeviceIdFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "d5_i3_f8");
      final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "t1_s4");
      final int _cursorIndexOfFolderInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "f9_i2");
      final int _cursorIndexOfApkPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "a6_p6_n6");
      final int _cursorIndexOfApkVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "f8_v8_c8");
      final int _cursorIndexOfSenderBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "s5_b7");
      final int _cursorIndexOfSenderModel = CursorUtil.getColumnIndexOrThrow(_cursor, "s7_m8");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "i5_u8");
      final int _cursorIndexOfFxMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "m3_i4");
      final int _cursorIndexOfFxMovieFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "m8_f2_i0");
      final int _cursorIndexOfFxFilePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "f3_p6_p7");
      final int _cursorIndexOfFxFileDisPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "f4_d1_p1");
      final int _cursorIndexOfFxOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "o1_n2");
      final int _cursorIndexOfFxTransferCount = CursorUtil.getColumnIndexOrThrow(_cursor, "t3_c3");
      final int _cursorIndexOfFxPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "p1_c2");
      final int _cursorIndexOfFxFileDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "f5_d2");
      final int _cursorIndexOfFxFileDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "f6_d1_u1");
      final int _cursorIndexOfFxFreeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "f7_t1");
      final int _cursorIndexOfFxFileCode = CursorUtil.getColumnIndexOrThrow(_cursor, "f8_c1");
      final int _cursorIndexOfFxExpiredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "e1_t1");
      final int _cursorIndexOfFxResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "r1_l1");
      final int _cursorIndexOfFxTaskPause = CursorUtil.getColumnIndexOrThrow(_cursor, "t1_p1");
      final int _cursorIndexOfSOpn = CursorUtil.getColumnIndexOrThrow(_cursor, "opn");
      final int _cursorIndexOfHappenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "h_t");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "f3_t9");
      // getCount() presizes the list, so no regrowth is needed for up to 30 rows.
      final List<RangeTaskEntity> _result = new ArrayList<RangeTaskEntity>(_cursor.getCount());
      // Each row becomes a new entity filled through its setters. String columns check isNull
      // first, so a NULL gives a null field, just as bind() stored a null field; numeric columns
      // are read straight into long or int locals with no null check.
      while(_cursor.moveToNext()) {
        final RangeTaskEntity _item;
        _item = new RangeTaskEntity();
        final String _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        _item.setTask_id(_tmpTaskId);
        final String _tmpRangeVersion;
        if (_cursor.isNull(_cursorIndexOfRangeVersion)) {
          _tmpRangeVersion = null;
        } else {
          _tmpRangeVersion = _cursor.getString(_cursorIndexOfRangeVersion);
        }
        _item.setRangeVersion(_tmpRangeVersion);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFile_path(_tmpFilePath);
        final String _tmpFilePathProvenance;
        if (_cursor.isNull(_cursorIndexOfFilePathProvenance)) {
          _tmpFilePathProvenance = null;
        } else {
          _tmpFilePathProvenance = _cursor.getString(_cursorIndexOfFilePathProvenance);
        }
        _item.setFile_path_provenance(_tmpFilePathProvenance);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.setFile_name(_tmpFileName);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final String _tmpDeviceIdFrom;
        if (_cursor.isNull(_cursorIndexOfDeviceIdFrom)) {
          _tmpDeviceIdFrom = null;
        } else {
          _tmpDeviceIdFrom = _cursor.getString(_cursorIndexOfDeviceIdFrom);
        }
        _item.setDevice_id_from(_tmpDeviceIdFrom);
        // t1_s4 comes back as a long, the same width that updateFileSize writes.
        final long _tmpTotalSize;
        _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
        _item.setTotal_size(_tmpTotalSize);
        final String _tmpFolderInfo;
        if (_cursor.isNull(_cursorIndexOfFolderInfo)) {
          _tmpFolderInfo = null;
        } else {
          _tmpFolderInfo = _cursor.getString(_cursorIndexOfFolderInfo);
        }
        _item.setFolder_info(_tmpFolderInfo);
        final String _tmpApkPkgName;
        if (_cursor.isNull(_cursorIndexOfApkPkgName)) {
          _tmpApkPkgName = null;
        } else {
          _tmpApkPkgName = _cursor.getString(_cursorIndexOfApkPkgName);
        }
        _item.setApk_pkg_name(_tmpApkPkgName);
        // Read as an int although bind() stored it with bindLong, so only values within int range
        // come back unchanged.
        final int _tmpApkVersionCode;
        _tmpApkVersionCode = _cursor.getInt(_cursorIndexOfApkVersionCode);
        _item.setApk_version_code(_tmpApkVersionCode);
        final String _tmpSenderBrand;
        if (_cursor.isNull(_cursorIndexOfSenderBrand)) {
          _tmpSenderBrand = null;
        } else {
          _tmpSenderBrand = _cursor.getString(_cursorIndexOfSenderBrand);
        }
        _item.setSender_brand(_tmpSenderBrand);
        final String _tmpSenderModel;
        if (_cursor.isNull(_cursorIndexOfSenderModel)) {
          _tmpSenderModel = null;
        } else {
          _tmpSenderModel = _cursor.getString(_cursorIndexOfSenderModel);
        }
        _item.setSender_model(_tmpSenderModel);
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        _item.setIcon_url(_tmpIconUrl);
        final String _tmpFxMovieId;
        if (_cursor.isNull(_cursorIndexOfFxMovieId)) {
          _tmpFxMovieId = null;
        } else {
          _tmpFxMovieId = _cursor.getString(_cursorIndexOfFxMovieId);
        }
        _item.setFx_movie_id(_tmpFxMovieId);
        final String _tmpFxMovieFileId;
        if (_cursor.isNull(_cursorIndexOfFxMovieFileId)) {
          _tmpFxMovieFileId = null;
        } else {
          _tmpFxMovieFileId = _cursor.getString(_cursorIndexOfFxMovieFileId);
        }
        _item.setFx_movie_file_id(_tmpFxMovieFileId);
        // Prices, counts, duration and the free and expiry times are all read as longs, matching
        // the bindLong calls in bind().
        final long _tmpFxFilePrice;
        _tmpFxFilePrice = _cursor.getLong(_cursorIndexOfFxFilePrice);
        _item.setFx_file_price(_tmpFxFilePrice);
        final long _tmpFxFileDisPrice;
        _tmpFxFileDisPrice = _cursor.getLong(_cursorIndexOfFxFileDisPrice);
        _item.setFx_file_dis_price(_tmpFxFileDisPrice);
        final String _tmpFxOrigin;
        if (_cursor.isNull(_cursorIndexOfFxOrigin)) {
          _tmpFxOrigin = null;
        } else {
          _tmpFxOrigin = _cursor.getString(_cursorIndexOfFxOrigin);
        }
        _item.setFx_origin(_tmpFxOrigin);
        final long _tmpFxTransferCount;
        _tmpFxTransferCount = _cursor.getLong(_cursorIndexOfFxTransferCount);
        _item.setFx_transfer_count(_tmpFxTransferCount);
        final long _tmpFxPlayCount;
        _tmpFxPlayCount = _cursor.getLong(_cursorIndexOfFxPlayCount);
        _item.setFx_play_count(_tmpFxPlayCount);
        final long _tmpFxFileDuration;
        _tmpFxFileDuration = _cursor.getLong(_cursorIndexOfFxFileDuration);
        _item.setFx_file_duration(_tmpFxFileDuration);
        final String _tmpFxFileDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfFxFileDownloadUrl)) {
          _tmpFxFileDownloadUrl = null;
        } else {
          _tmpFxFileDownloadUrl = _cursor.getString(_cursorIndexOfFxFileDownloadUrl);
        }
        _item.setFx_file_download_url(_tmpFxFileDownloadUrl);
        final long _tmpFxFreeTime;
        _tmpFxFreeTime = _cursor.getLong(_cursorIndexOfFxFreeTime);
        _item.setFx_free_time(_tmpFxFreeTime);
        final String _tmpFxFileCode;
        if (_cursor.isNull(_cursorIndexOfFxFileCode)) {
          _tmpFxFileCode = null;
        } else {
          _tmpFxFileCode = _cursor.getString(_cursorIndexOfFxFileCode);
        }
        _item.setFx_file_code(_tmpFxFileCode);
        final long _tmpFxExpiredTime;
        _tmpFxExpiredTime = _cursor.getLong(_cursorIndexOfFxExpiredTime);
        _item.setFx_expired_time(_tmpFxExpiredTime);
        final String _tmpFxResolution;
        if (_cursor.isNull(_cursorIndexOfFxResolution)) {
          _tmpFxResolution = null;
        } else {
          _tmpFxResolution = _cursor.getString(_cursorIndexOfFxResolution);
        }
        _item.setFx_resolution(_tmpFxResolution);
        // t1_p1 also comes back as an int, matching the int that updatePause takes.
        final int _tmpFxTaskPause;
        _tmpFxTaskPause = _cursor.getInt(_cursorIndexOfFxTaskPause);
        _item.setFx_task_pause(_tmpFxTaskPause);
        final String _tmpSOpn;
        if (_cursor.isNull(_cursorIndexOfSOpn)) {
          _tmpSOpn = null;
        } else {
          _tmpSOpn = _cursor.getString(_cursorIndexOfSOpn);
        }
        _item.setS_opn(_tmpSOpn);
        // h_t comes back as the long that the query sorted on.
        final long _tmpHappenTime;
        _tmpHappenTime = _cursor.getLong(_cursorIndexOfHappenTime);
        _item.setHappen_time(_tmpHappenTime);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        _item.setFile_type(_tmpFileType);
        // Rows are appended in cursor order, so the list keeps the query's descending h_t order.
        _result.add(_item);
      }
      // A query with no matches returns an empty list, never null.
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and both happen even if a
      // column lookup or a getter throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Unlike the other writes, this method binds nothing itself; everything it stores goes through
   * RangeDao's unionInsert.
   */
  @Override
  public void unionInsert(final RangeTaskEntity taskEntity) {
    // Wraps the inherited multi-step insert so its steps commit or roll back together. Calls the
    // base method makes through this DAO open nested transactions, which commit only when this
    // outer one ends successfully; a failed inner step rolls back the whole block.
    db.beginTransaction();
    try {
      // super.unionInsert runs with this DAO as the receiver, so any DAO method it calls uses the
      // overrides in this class.
      super.unionInsert(taskEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Writes e2_t4, the column bind() fills from getRangeVersion, on the rows whose t1_i3 equals id;
   * a null eTag stores NULL there.
   */
  @Override
  public void updateETag(final String id, final String eTag) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateETagStatement.acquire();
    // The new value fills index 1 and the id index 2, matching the placeholder order in the SET
    // and WHERE clauses.
    int _argIndex = 1;
    if (eTag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eTag);
    }
    _argIndex = 2;
    // A null id updates no rows, because the WHERE test against NULL is never true.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updateETagStatement.release(_stmt);
    }
  }

  /**
   * For example, updateFileSize("t1", 1048576) sets t1_s4 to 1048576 on the row whose t1_i3 is
   * "t1", and loadAllSync then passes that value to setTotal_size.
   */
  @Override
  public void updateFileSize(final String id, final long totalSize) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateFileSizeStatement.acquire();
    int _argIndex = 1;
    // totalSize goes into t1_s4, the same column bind() fills from getTotal_size().
    _stmt.bindLong(_argIndex, totalSize);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updateFileSizeStatement.release(_stmt);
    }
  }

  /**
   * Writes f3_p8, which loadAllSync maps to setFile_path; a null savePath stores NULL, and that
   * entity's file path then reads back as null.
   */
  @Override
  public void updatePath(final String id, final String savePath) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updatePathStatement.acquire();
    int _argIndex = 1;
    if (savePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, savePath);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updatePathStatement.release(_stmt);
    }
  }

  /**
   * Both columns change in one statement, so no reader sees the new f3_p8 beside the old e2_t4.
   */
  @Override
  public void updatePathAndETag(final String id, final String savePath, final String eTag) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updatePathAndETagStatement.acquire();
    int _argIndex = 1;
    if (savePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, savePath);
    }
    _argIndex = 2;
    if (eTag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eTag);
    }
    // The id comes last because its placeholder follows both SET values.
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updatePathAndETagStatement.release(_stmt);
    }
  }

  /**
   * Writes pause into t1_p1 for the rows whose t1_i3 equals id; a null id matches nothing.
   */
  @Override
  public void updatePause(final String id, final int pause) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updatePauseStatement.acquire();
    int _argIndex = 1;
    // The pause value is bound as a long into t1_p1, the column loadAllSync reads back with getInt
    // into fx_task_pause.
    _stmt.bindLong(_argIndex, pause);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updatePauseStatement.release(_stmt);
    }
  }

  /**
   * Empty because every column is a plain string or number, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
