/*
 * Inserts and updates failed records, each call in a transaction of its own that commits only if
 * the adapter returns. Both adapters are created once in the constructor and reused for every
 * call.
 */
package app.db.adapters;

import androidx.room.RoomDatabase;

import app.entity.FailedRecord;
import java.util.Collections;
import java.util.List;

/**
 * Writes to "failed" through its adapters (insert, update), each write in its own transaction.
 */
public final class FailedDaoImpl implements FailedDao {
  public final RoomDatabase __db;

  public final FailedInsertAdapter __insertionAdapterOfFailedRecord;

  public final FailedUpdateAdapter __updateAdapterOfFailedRecord;

  public FailedDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFailedRecord = new FailedInsertAdapter(this, __db);
    this.__updateAdapterOfFailedRecord = new FailedUpdateAdapter(this, __db);
  }

  @Override
  public long insert(final FailedRecord failedRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives back the row id of the inserted record, and that id is returned
      // only after the commit is flagged.
      final long _result = __insertionAdapterOfFailedRecord.insertAndReturnId(failedRecord);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FailedRecord failedRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows that handle returns is dropped, so an update whose key matches
      // no row passes silently.
      __updateAdapterOfFailedRecord.handle(failedRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
