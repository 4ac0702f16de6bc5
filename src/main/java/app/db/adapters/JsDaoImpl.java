/*
 * Inserts JavaScript entity rows into fins_js. The single adapter from the constructor runs inside
 * a transaction that commits only when insertAndReturnId returns.
 */
package app.db.adapters;

import androidx.room.RoomDatabase;

import cn.bralaro.arch.db.entity.JsEntity;
import java.util.Collections;
import java.util.List;

/**
 * Writes to "fins_js" through its adapters (insert), each write in its own transaction.
 */
public final class JsDaoImpl implements JsDao {
  public final RoomDatabase __db;

  public final FinsJsInsertAdapter __insertionAdapterOfJsEntity;

  public JsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJsEntity = new FinsJsInsertAdapter(this, __db);
  }

  @Override
  public long insert(final JsEntity jsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned row id is handed back only after the transaction is flagged successful. A
      // throw skips that flag and rolls back.
      final long _result = __insertionAdapterOfJsEntity.insertAndReturnId(jsEntity);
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
