package bannerad;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * No caller reads or writes "banner_ad_tab" yet, so this DAO holds only the database.
 */
public final class BannerAdDaoImpl implements BannerAdDao {
  public final RoomDatabase __db;

  public BannerAdDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
