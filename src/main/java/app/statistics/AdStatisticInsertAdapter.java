/*
 * Room insertion adapter that writes AdStatistic objects into ad_statistic with INSERT OR REPLACE,
 * binding id, url, time and status to the four placeholders in that order.
 */
package app.statistics;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class AdStatisticInsertAdapter extends EntityInsertionAdapter<AdStatistic> {
  public final AdStatisticDaoImpl __adStatisticDaoImpl;
  public AdStatisticInsertAdapter(AdStatisticDaoImpl _adStatisticDaoImpl,
      RoomDatabase __db) {
    super(__db);
    this.__adStatisticDaoImpl = _adStatisticDaoImpl;
  }

  @Override
  public String createQuery() {
    // nullif turns an id of 0 into NULL, so entities that have no id yet are inserted without one,
    // and a conflicting row is replaced.
    return "INSERT OR REPLACE INTO `ad_statistic` (`id`,`url`,`time`,`status`) VALUES (nullif(?, 0),?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, AdStatistic value) {
    stmt.bindLong(1, value.getId());
    // A null url is bound as SQL NULL instead of being passed to bindString.
    if (value.getUrl() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getUrl());
    }
    stmt.bindLong(3, value.getTime());
    stmt.bindLong(4, value.getStatus());
  }
}
