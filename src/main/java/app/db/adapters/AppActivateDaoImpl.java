/*
 * Writes activation records to app_activate through an insertion adapter and an update adapter.
 * Each call runs in its own transaction, which commits only if the adapter returns normally.
 * Insert gives back the new row id; update returns nothing.
 */
package app.db.adapters;

import androidx.room.RoomDatabase;

import app.entity.ActivateRecord;
import java.util.Collections;
import java.util.List;

/**
 * Writes to "app_activate" through its adapters (insert, update), each write in its own transaction.
 */
public final class AppActivateDaoImpl implements AppActivateDao {
  public final RoomDatabase __db;

  public final ActivateInsertAdapter __insertionAdapterOfActivateRecord;

  public final ActivateUpdateAdapter __updateAdapterOfActivateRecord;

  public AppActivateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivateRecord = new ActivateInsertAdapter(this, __db);
    this.__updateAdapterOfActivateRecord = new ActivateUpdateAdapter(this, __db);
  }

  @Override
  public long insert(final ActivateRecord activateRecord) {
    // Room's check that fails when a suspending transaction holds the database and this thread is
    // not part of it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfActivateRecord.insertAndReturnId(activateRecord);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ActivateRecord activateRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The update adapter matches the row by its key. A record with no matching row changes
      // nothing, and the transaction still commits.
      __updateAdapterOfActivateRecord.handle(activateRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
