/*
 * Wraps each write to the dynamic icon table in its own Room transaction. The adapters built in
 * the constructor do the SQL. Each method commits only when its adapter call returns without
 * throwing.
 */
package app.db.adapters;

import androidx.room.RoomDatabase;

import app.entity.DynamicIconAd;
import java.util.Collections;
import java.util.List;

/**
 * Writes to "dynamic_icon" through its adapters (insert, delete), each write in its own transaction.
 */
public final class DynamicIconDaoImpl implements DynamicIconDao {
  public final RoomDatabase __db;

  public final DynamicIconInsertAdapter __insertionAdapterOfDynamicIconAd;

  public final DynamicIconDeleteAdapter __deletionAdapterOfDynamicIconAd;

  public DynamicIconDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDynamicIconAd = new DynamicIconInsertAdapter(this, __db);
    this.__deletionAdapterOfDynamicIconAd = new DynamicIconDeleteAdapter(this, __db);
  }

  @Override
  public long insert(final DynamicIconAd dynamicIconAd) {
    // Fails fast when called from inside a suspending Room transaction, because this method opens
    // a blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDynamicIconAd.insertAndReturnId(dynamicIconAd);
      // Marks the transaction for commit. If insertAndReturnId throws, this line is skipped and
      // endTransaction in the finally block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DynamicIconAd dynamicIconAd) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDynamicIconAd.handle(dynamicIconAd);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
