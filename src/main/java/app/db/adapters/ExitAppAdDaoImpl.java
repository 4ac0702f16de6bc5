/*
 * Runs each insert or delete on the exit ad table in a transaction of its own. The constructor
 * binds both adapters to this DAO and the shared database, and the adapters do the SQL.
 */
package app.db.adapters;

import androidx.room.RoomDatabase;

import app.entity.ExitAppAd;
import java.util.Collections;
import java.util.List;

/**
 * Writes to "exit_app_ad" through its adapters (insert, delete), each write in its own transaction.
 */
public final class ExitAppAdDaoImpl implements ExitAppAdDao {
  public final RoomDatabase __db;

  public final ExitAppAdInsertAdapter __insertionAdapterOfExitAppAd;

  public final ExitAppAdDeleteAdapter __deletionAdapterOfExitAppAd;

  public ExitAppAdDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExitAppAd = new ExitAppAdInsertAdapter(this, __db);
    this.__deletionAdapterOfExitAppAd = new ExitAppAdDeleteAdapter(this, __db);
  }

  @Override
  public long insert(final ExitAppAd exitAppAd) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfExitAppAd.insertAndReturnId(exitAppAd);
      // Reached only after a successful insert. Without it, endTransaction discards the row while
      // the id is still returned.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ExitAppAd exitAppAd) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows it removed, and that count is discarded here. A key that
      // matches no row deletes nothing and raises no error.
      __deletionAdapterOfExitAppAd.handle(exitAppAd);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
