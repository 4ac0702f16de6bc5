package v4;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * No caller reads or writes "x_push" yet, so this DAO holds only the database.
 */
public final class PushEventDaoImpl implements PushEventDao {
  public final RoomDatabase __db;

  public PushEventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
