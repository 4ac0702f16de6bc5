package daos;

import androidx.room.RoomDatabase;

import app.db.adapters.MeCenterAdDao;
import app.db.adapters.MeCenterAdDeletionAdapter;
import app.db.adapters.MeCenterAdInsertionAdapter;
import app.entity.MeCenterAd;
import java.util.Collections;
import java.util.List;

/**
 * Writes to "me_center_ad" through its adapters (insert, delete), each write in its own transaction.
 */
public final class MeCenterAdDaoImpl implements MeCenterAdDao {
  public final RoomDatabase __db;

  public final MeCenterAdInsertionAdapter __insertionAdapterOfMeCenterAd;

  public final MeCenterAdDeletionAdapter __deletionAdapterOfMeCenterAd;

  public MeCenterAdDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeCenterAd = new MeCenterAdInsertionAdapter(this, __db);
    this.__deletionAdapterOfMeCenterAd = new MeCenterAdDeletionAdapter(this, __db);
  }

  @Override
  public long insert(final MeCenterAd meCenterAd) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfMeCenterAd.insertAndReturnId(meCenterAd);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MeCenterAd meCenterAd) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMeCenterAd.handle(meCenterAd);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
