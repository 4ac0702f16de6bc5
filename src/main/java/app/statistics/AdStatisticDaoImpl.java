/*
 * insert wraps the adapter's write in a transaction. It begins, inserts and keeps the new row id,
 * marks the transaction successful, and ends it in finally, so an insert that throws is not
 * committed.
 */
package app.statistics;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Writes to "ad_statistic" through its adapters (insert), each write in its own transaction.
 */
public final class AdStatisticDaoImpl implements AdStatisticDao {
  public final RoomDatabase __db;

  public final AdStatisticInsertAdapter __insertionAdapterOfAdStatistic;

  public AdStatisticDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdStatistic = new AdStatisticInsertAdapter(this, __db);
  }

  @Override
  public long insert(final AdStatistic adStatistic) {
    // Room checks that the call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAdStatistic.insertAndReturnId(adStatistic);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
