/*
 * Inserts into and deletes from b_o through PackageInfoInsertAdapter and PackageInfoDeleteAdapter.
 * Each call runs in its own transaction, which commits only when the adapter returns normally.
 * Insert returns the new row id.
 */
package app.db.adapters;

import androidx.room.RoomDatabase;

import entity.Bo;
import java.util.Collections;
import java.util.List;

/**
 * Writes to "b_o" through its adapters (insert, delete), each write in its own transaction.
 */
public final class BoDaoImpl implements BoDao {
  public final RoomDatabase __db;

  public final PackageInfoInsertAdapter __insertionAdapterOfBo;

  public final PackageInfoDeleteAdapter __deletionAdapterOfBo;

  public BoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBo = new PackageInfoInsertAdapter(this, __db);
    this.__deletionAdapterOfBo = new PackageInfoDeleteAdapter(this, __db);
  }

  @Override
  public long insert(final Bo bo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfBo.insertAndReturnId(bo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Bo bo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The delete adapter matches the row by its key. With no matching row nothing is removed,
      // and the transaction still commits.
      __deletionAdapterOfBo.handle(bo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * An empty list: these adapters need no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
