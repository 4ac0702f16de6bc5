/*
 * Inserts or replaces a VideoGroup row in video_group; bind fills six placeholders in the column
 * order of createQuery, with show stored as 1 or 0.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.VideoGroup;

public class VideoGroupInsertAdapter extends EntityInsertionAdapter<VideoGroup> {
  public final VideoGroupDao dao;

  public VideoGroupInsertAdapter(VideoGroupDao dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final VideoGroup entity) {
    // The id is bound as a number even when 0; the query's nullif turns 0 into NULL, so id 0
    // arrives as NULL and id 7 stays 7.
    statement.bindLong(1, entity.getId());
    if (entity.getPattern() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getPattern());
    }
    statement.bindLong(3, entity.getIdx());
    if (entity.getGroup_name() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getGroup_name());
    }
    if (entity.getPn() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getPn());
    }
    statement.bindLong(6, entity.isShow() ? 1 : 0);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `video_group` (`id`,`pattern`,`idx`,`group_name`,`pn`,`show`) VALUES (nullif(?, 0),?,?,?,?,?)";
  }
}
