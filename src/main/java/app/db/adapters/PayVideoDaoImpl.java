/*
 * Inserts, updates and deletes pay video rows, each in a transaction of its own. The three
 * adapters are created together in the constructor and share this database. Every method flags
 * success only after its adapter returns, so a throw leaves the table unchanged.
 */
package app.db.adapters;

import androidx.room.RoomDatabase;

import app.entity.PayVideo;
import java.util.Collections;
import java.util.List;

/**
 * Writes to "pay_video" through its adapters (insert, update, delete), each write in its own transaction.
 */
public final class PayVideoDaoImpl implements PayVideoDao {
  public final RoomDatabase __db;

  public final PayVideoInsertAdapter __insertionAdapterOfPayVideo;

  public final PayVideoUpdateAdapter __updateAdapterOfPayVideo;

  public final PayVideoDeleteAdapter __deletionAdapterOfPayVideo;

  public PayVideoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPayVideo = new PayVideoInsertAdapter(this, __db);
    this.__updateAdapterOfPayVideo = new PayVideoUpdateAdapter(this, __db);
    this.__deletionAdapterOfPayVideo = new PayVideoDeleteAdapter(this, __db);
  }

  @Override
  public long insert(final PayVideo payVideo) {
    // Throws if the thread is already inside a suspending Room transaction, which this blocking
    // transaction must not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPayVideo.insertAndReturnId(payVideo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PayVideo payVideo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of updated rows is discarded, so an update whose key matches nothing goes
      // unnoticed.
      __updateAdapterOfPayVideo.handle(payVideo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PayVideo payVideo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A delete whose key matches no row removes nothing, and the empty transaction still
      // commits.
      __deletionAdapterOfPayVideo.handle(payVideo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns an empty list, so no type converter is needed for this table's columns.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
