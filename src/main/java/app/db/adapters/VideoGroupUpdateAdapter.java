/*
 * Updates an existing `video_group` row, chosen by its `id`, and rewrites all six columns from the
 * entity. `bind` fills the SET values at positions 1 to 6 and the WHERE key at position 7.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.VideoGroup;

public class VideoGroupUpdateAdapter extends EntityDeletionOrUpdateAdapter<VideoGroup> {
  public final VideoGroupDao dao;

  public VideoGroupUpdateAdapter(final VideoGroupDao dao, final RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // OR ABORT makes a constraint violation cancel this statement's changes and raise an error. An
    // id that matches no row updates nothing.
    return "UPDATE OR ABORT `video_group` SET `id` = ?,`pattern` = ?,`idx` = ?,`group_name` = ?,`pn` = ?,`show` = ? WHERE `id` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final VideoGroup value) {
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
    // The id is bound a second time for the WHERE clause. Because both uses take the same value,
    // the SET at position 1 never changes a row's id.
    stmt.bindLong(7, value.getId());
  }
}
