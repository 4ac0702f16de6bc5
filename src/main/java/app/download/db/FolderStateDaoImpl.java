/*
 * Runs the folder_state_info queries against a RoomDatabase. Each write takes a shared compiled
 * statement, binds its arguments with null strings mapped to SQL NULL, runs it inside a
 * transaction and releases the statement in a finally block; inserts go through one binding
 * adapter instead. Reads turn cursor rows into FolderStateInfo objects column by column. loadAll
 * returns LiveData that the invalidation tracker queries again after each committed change to the
 * table, while loadAllSync queries once on the calling thread.
 */
package app.download.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class FolderStateDaoImpl implements FolderStateDao {
  /**
   * Database that every statement is compiled against and that each method opens its transaction
   * on.
   */
  public final RoomDatabase __db;

  /**
   * Binds a FolderStateInfo to the seven placeholders of the insert statement and runs it for one
   * object, or once for each object of a list.
   */
  public final EntityInsertionAdapter<FolderStateInfo> __insertionAdapterOfFolderStateInfo;

  /**
   * Each shared statement is compiled once and reused; every acquire needs a matching release, or
   * later callers get a newly compiled statement each time.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateETag;

  public final SharedSQLiteStatement __preparedStmtOfUpdateFileSize;

  public final SharedSQLiteStatement __preparedStmtOfUpdateRealPath;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByTaskId;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDownloadedState;

  public FolderStateDaoImpl(RoomDatabase __db) {
    // The constructor only builds the adapter and statement objects; their SQL is compiled when
    // they are first acquired.
    this.__db = __db;
    this.__insertionAdapterOfFolderStateInfo = new EntityInsertionAdapter<FolderStateInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row with the same _key before inserting, which is the REPLACE
        // conflict strategy the interface asks for.
        return "INSERT OR REPLACE INTO `folder_state_info` (`_key`,`t_id`,`relative_path`,`e_tag`,`child_file_size`,`downloaded`,`real_path`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderStateInfo value) {
        if (value.get_key() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_key());
        }
        if (value.getT_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getT_id());
        }
        if (value.getRelative_path() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRelative_path());
        }
        if (value.getE_tag() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getE_tag());
        }
        stmt.bindLong(5, value.getChild_file_size());
        // The flag is stored as 1 or 0; the reads treat any non-zero integer as true.
        stmt.bindLong(6, value.isDownloaded() ? 1 : 0);
        if (value.getReal_path() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getReal_path());
        }
      }
    };
    this.__preparedStmtOfUpdateFileSize = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Argument 1 is the new value and argument 2 the key, matching the bind order in
        // updateFileSize; the other update statements use the same layout.
        final String _query = "update folder_state_info set child_file_size=? where _key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateETag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update folder_state_info set e_tag=? where _key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRealPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update folder_state_info set real_path=? where _key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadedState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update folder_state_info set downloaded=? where _key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTaskId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from folder_state_info where t_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void updateETag(String key, String eTag) {
    // Throws if the calling thread is inside one of Room's suspending transactions.
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared statement; the binds below replace the values left from its
    // previous use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateETag.acquire();
    if (eTag == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, eTag);
    }
    // A null key binds NULL, and _key = NULL is never true in SQL, so no row changes.
    if (key == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, key);
    }
    // The transaction makes the write atomic, and on commit the invalidation tracker can notify
    // loadAll observers.
    __db.beginTransaction();
    try {
      // The returned row count is ignored, so a missing row passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // If an exception skipped setTransactionSuccessful, endTransaction rolls back; release still
      // returns the statement in either case.
      __db.endTransaction();
      __preparedStmtOfUpdateETag.release(_stmt);
    }
  }

  @Override
  public void updateFileSize(String key, long fileSize) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileSize.acquire();
    // The size is bound as given; a primitive long has no null case.
    _stmt.bindLong(1, fileSize);
    if (key == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFileSize.release(_stmt);
    }
  }

  @Override
  public void updateRealPath(String key, String realPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRealPath.acquire();
    if (realPath == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, realPath);
    }
    if (key == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRealPath.release(_stmt);
    }
  }

  @Override
  public void insert(List<FolderStateInfo> folderStateInfos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction spans the whole list, so a failure on any element rolls back the rows
      // already written; an empty list commits nothing.
      __insertionAdapterOfFolderStateInfo.insert(folderStateInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(FolderStateInfo folderStateInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolderStateInfo.insert(folderStateInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<FolderStateInfo>> loadAll() {
    final String _sql = "SELECT * FROM folder_state_info";
    // A pooled query with zero arguments; the callable below keeps it until that callable is
    // finalized, because the LiveData may run it many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches this one table name; false marks the query as non-transactional, and
    // call runs on Room's query executor while the LiveData is active and again after each
    // invalidation.
    return __db.getInvalidationTracker().createLiveData(new String[]{"folder_state_info"}, false, new Callable<List<FolderStateInfo>>() {
      @Override
      public List<FolderStateInfo> call() {
        // Each run opens a fresh cursor and closes it in finally, even if mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run and throw if a column is missing
          // from the result.
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_key");
          final int _cursorIndexOfTId = CursorUtil.getColumnIndexOrThrow(_cursor, "t_id");
          final int _cursorIndexOfRelativePath = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
          final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "e_tag");
          final int _cursorIndexOfChildFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "child_file_size");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfRealPath = CursorUtil.getColumnIndexOrThrow(_cursor, "real_path");
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<FolderStateInfo> _result = new ArrayList<FolderStateInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FolderStateInfo _item;
            _item = new FolderStateInfo();
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            _item.set_key(_tmpKey);
            final String _tmpT_id;
            if (_cursor.isNull(_cursorIndexOfTId)) {
              _tmpT_id = null;
            } else {
              _tmpT_id = _cursor.getString(_cursorIndexOfTId);
            }
            _item.setT_id(_tmpT_id);
            final String _tmpRelative_path;
            if (_cursor.isNull(_cursorIndexOfRelativePath)) {
              _tmpRelative_path = null;
            } else {
              _tmpRelative_path = _cursor.getString(_cursorIndexOfRelativePath);
            }
            _item.setRelative_path(_tmpRelative_path);
            final String _tmpE_tag;
            if (_cursor.isNull(_cursorIndexOfETag)) {
              _tmpE_tag = null;
            } else {
              _tmpE_tag = _cursor.getString(_cursorIndexOfETag);
            }
            _item.setE_tag(_tmpE_tag);
            final long _tmpChild_file_size;
            _tmpChild_file_size = _cursor.getLong(_cursorIndexOfChildFileSize);
            _item.setChild_file_size(_tmpChild_file_size);
            final boolean _tmpDownloaded;
            _tmpDownloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
            _item.setDownloaded(_tmpDownloaded);
            final String _tmpReal_path;
            if (_cursor.isNull(_cursorIndexOfRealPath)) {
              _tmpReal_path = null;
            } else {
              _tmpReal_path = _cursor.getString(_cursorIndexOfRealPath);
            }
            _item.setReal_path(_tmpReal_path);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query when the callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public List<FolderStateInfo> loadAllSync(String taskId) {
    final String _sql = "SELECT * FROM folder_state_info WHERE t_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null taskId binds NULL, and t_id = NULL never matches, so the result is an empty list,
    // even for rows whose t_id is NULL.
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread; Room refuses main-thread queries unless the database was built
    // to allow them.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_key");
      final int _cursorIndexOfTId = CursorUtil.getColumnIndexOrThrow(_cursor, "t_id");
      final int _cursorIndexOfRelativePath = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
      final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "e_tag");
      final int _cursorIndexOfChildFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "child_file_size");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfRealPath = CursorUtil.getColumnIndexOrThrow(_cursor, "real_path");
      final List<FolderStateInfo> _result = new ArrayList<FolderStateInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FolderStateInfo _item;
        _item = new FolderStateInfo();
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.set_key(_tmpKey);
        final String _tmpT_id;
        if (_cursor.isNull(_cursorIndexOfTId)) {
          _tmpT_id = null;
        } else {
          _tmpT_id = _cursor.getString(_cursorIndexOfTId);
        }
        _item.setT_id(_tmpT_id);
        final String _tmpRelative_path;
        if (_cursor.isNull(_cursorIndexOfRelativePath)) {
          _tmpRelative_path = null;
        } else {
          _tmpRelative_path = _cursor.getString(_cursorIndexOfRelativePath);
        }
        _item.setRelative_path(_tmpRelative_path);
        final String _tmpE_tag;
        if (_cursor.isNull(_cursorIndexOfETag)) {
          _tmpE_tag = null;
        } else {
          _tmpE_tag = _cursor.getString(_cursorIndexOfETag);
        }
        _item.setE_tag(_tmpE_tag);
        final long _tmpChild_file_size;
        _tmpChild_file_size = _cursor.getLong(_cursorIndexOfChildFileSize);
        _item.setChild_file_size(_tmpChild_file_size);
        final boolean _tmpDownloaded;
        _tmpDownloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
        _item.setDownloaded(_tmpDownloaded);
        final String _tmpReal_path;
        if (_cursor.isNull(_cursorIndexOfRealPath)) {
          _tmpReal_path = null;
        } else {
          _tmpReal_path = _cursor.getString(_cursorIndexOfRealPath);
        }
        _item.setReal_path(_tmpReal_path);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query goes back to the pool only after the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public void updateDownloadedState(String key, boolean downloaded) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadedState.acquire();
    int _argIndex = 1;
    // true binds 1 and false binds 0, the same encoding the insert adapter uses.
    _stmt.bindLong(_argIndex, downloaded ? 1 : 0);
    _argIndex = 2;
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownloadedState.release(_stmt);
    }
  }

  @Override
  public void deleteByTaskId(String taskId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTaskId.acquire();
    if (taskId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, taskId);
    }
    __db.beginTransaction();
    try {
      // Removes every row of the task in one statement; a task with no rows leaves the table
      // unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTaskId.release(_stmt);
    }
  }

  /**
   * Empty because every column maps to a String, long or boolean, none of which needs a type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
