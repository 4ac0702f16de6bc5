/*
 * Inserts a Profile through a ProfileInsertAdapter built on the given RoomDatabase and returns the
 * row id it yields; in this class that adapter is the only path that writes.
 */
package app.db.adapters;

import androidx.room.RoomDatabase;

import entity.Profile;
import java.util.Collections;
import java.util.List;

/**
 * Writes to "profile" through its adapters (insert), each write in its own transaction.
 */
public final class ProfileDaoImpl implements ProfileDao {
  public final RoomDatabase __db;

  public final ProfileInsertAdapter __insertionAdapterOfProfile;

  public ProfileDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfile = new ProfileInsertAdapter(this, __db);
  }

  @Override
  public long insert(final Profile profile) {
    // Checked before beginTransaction, so this blocking insert is refused while a suspending Room
    // transaction is open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfProfile.insertAndReturnId(profile);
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
