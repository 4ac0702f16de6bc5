/*
 * Inserts an APost through an APostInsertAdapter built on the given RoomDatabase and returns the
 * adapter's row id, wrapping the write in Room's begin, mark-successful and end transaction steps.
 */
package app.db.adapters;

import androidx.room.RoomDatabase;

import app.entity.APost;
import java.util.Collections;
import java.util.List;

/**
 * Writes to "a_post" through its adapters (insert), each write in its own transaction.
 */
public final class PostEventDaoImpl implements PostEventDao {
  public final RoomDatabase __db;

  public final APostInsertAdapter __insertionAdapterOfAPost;

  public PostEventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAPost = new APostInsertAdapter(this, __db);
  }

  @Override
  public long insert(final APost aPost) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A throwing insert skips setTransactionSuccessful, so endTransaction rolls it back; the
      // return inside try still runs the finally before the caller gets the id.
      final long _result = __insertionAdapterOfAPost.insertAndReturnId(aPost);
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
