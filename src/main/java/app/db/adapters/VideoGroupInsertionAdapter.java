/*
 * Inserts `VideoGroup` rows into the `video_group` table. `bind` fills six placeholders in the
 * same order as the column list, with `show` stored as 1 or 0.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.VideoGroup;

public class VideoGroupInsertionAdapter extends EntityInsertionAdapter<VideoGroup> {
  public final VideoGroupDao dao;

  public VideoGroupInsertionAdapter(final VideoGroupDao dao, final RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // `nullif(?, 0)` turns an id of 0 into NULL and leaves any other id as it is. For example, id
    // 0 is inserted as NULL, while id 5 is inserted as 5 and replaces any row it clashes with.
    return "INSERT OR REPLACE INTO `video_group` (`id`,`pattern`,`idx`,`group_name`,`pn`,`show`) VALUES (nullif(?, 0),?,?,?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final VideoGroup value) {
    // The id is bound as it stands; the 0 case is handled inside the SQL by `nullif`.
    stmt.bindLong(1, value.getId());
    if (value.getPattern() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getPattern());
    }
    stmt.bindLong(3, value.getIdx());
    if (value.getGroup_name() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getGroup_name());
    }
    if (value.getPn() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getPn());
    }
    stmt.bindLong(6, value.isShow() ? 1 : 0);
  }
}
