/*
 * Writes PushMessage rows: insert returns the row id from a PushInsertAdapter, and update hands
 * the message to a PushUpdateAdapter. Both adapters are built once in the constructor over the
 * same RoomDatabase.
 */
package app.db.adapters;

import androidx.room.RoomDatabase;

import entity.PushMessage;
import java.util.Collections;
import java.util.List;

/**
 * Writes to "push" through its adapters (insert, update), each write in its own transaction.
 */
public final class PushMessageDaoImpl implements PushMessageDao {
  public final RoomDatabase __db;

  public final PushInsertAdapter __insertionAdapterOfPushMessage;

  public final PushUpdateAdapter __updateAdapterOfPushMessage;

  public PushMessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPushMessage = new PushInsertAdapter(this, __db);
    this.__updateAdapterOfPushMessage = new PushUpdateAdapter(this, __db);
  }

  @Override
  public long insert(final PushMessage pushMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id is kept in a local so it can be returned after the mark; endTransaction has
      // committed by the time the caller sees it.
      final long _result = __insertionAdapterOfPushMessage.insertAndReturnId(pushMessage);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PushMessage pushMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // update passes on no result from handle, so callers cannot tell how many rows changed; a
      // throw here skips setTransactionSuccessful and the update is rolled back.
      __updateAdapterOfPushMessage.handle(pushMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
