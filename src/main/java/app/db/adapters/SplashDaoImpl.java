/*
 * Inserts a SplashEntity through a SplashCoverInsertAdapter built over the given RoomDatabase and
 * returns the row id the adapter reports, with the write committed before the id reaches the
 * caller.
 */
package app.db.adapters;

import androidx.room.RoomDatabase;

import cn.bralaro.arch.db.entity.SplashEntity;
import java.util.Collections;
import java.util.List;

/**
 * Writes to "splash_cover" through its adapters (insert), each write in its own transaction.
 */
public final class SplashDaoImpl implements SplashDao {
  public final RoomDatabase __db;

  public final SplashCoverInsertAdapter __insertionAdapterOfSplashEntity;

  public SplashDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSplashEntity = new SplashCoverInsertAdapter(this, __db);
  }

  @Override
  public long insert(final SplashEntity splashEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSplashEntity.insertAndReturnId(splashEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * An empty list, because this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
