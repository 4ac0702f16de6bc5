/*
 * Room insertion adapter that writes one AnnounceEntity as a row of announce_tab. It uses INSERT
 * OR REPLACE, so a row that conflicts with an existing one replaces it.
 */
package app.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class AnnounceInsertionAdapter extends EntityInsertionAdapter<AnnounceEntity> {
  public final AnnouncementDaoImpl dao;

  public AnnounceInsertionAdapter(AnnouncementDaoImpl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // The ten placeholders follow the column list in order. nullif stores an index_id of 0 as
    // NULL, while every other value is stored unchanged.
    return "INSERT OR REPLACE INTO `announce_tab` (`index_id`,`id`,`open`,`url`,`end_t`,`start_t`,`picUrl`,`text`,`s_url`,`c_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, AnnounceEntity entity) {
    // Bind positions 1 to 10 must stay in step with the column order in createQuery.
    statement.bindLong(1, entity.getIndex_id());
    statement.bindLong(2, entity.getId());
    // bindString does not accept null, so each nullable text field binds NULL explicitly. The
    // numeric fields are bound directly.
    if (entity.getOpen() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getOpen());
    }
    if (entity. getUrl() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity. getUrl());
    }
    statement.bindLong(5, entity. getEndtime());
    statement.bindLong(6, entity. getStartTime());
    if (entity. getPicUrl() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity. getPicUrl());
    }
    if (entity. getText() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity. getText());
    }
    if (entity. getShowUrl() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity. getShowUrl());
    }
    if (entity. getClickUrl() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity. getClickUrl());
    }
  }
}
