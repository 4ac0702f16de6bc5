/*
 * Inserts announcement rows through one insertion adapter, opening a transaction for each call and
 * returning the new row id.
 */
package app.database;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Writes to "announce_tab" through its adapters (insert), each write in its own transaction.
 */
public final class AnnouncementDaoImpl implements AnnouncementDao {
  public final RoomDatabase __db;

  public final AnnounceInsertionAdapter __insertionAdapterOfAnnounceEntity;

  public AnnouncementDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnnounceEntity = new AnnounceInsertionAdapter(this, __db);
  }

  @Override
  public long insert(final AnnounceEntity announceEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped, and endTransaction in finally
    // rolls the insert back before the exception leaves.
    try {
      final long _result = __insertionAdapterOfAnnounceEntity.insertAndReturnId(announceEntity);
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
