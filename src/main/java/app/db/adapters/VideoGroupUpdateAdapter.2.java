package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.VideoGroup;

/**
 * Binds seven placeholders: 1 to 6 are the SET values in column order and 7 is the WHERE id.
 */
public class VideoGroupUpdateAdapter extends EntityDeletionOrUpdateAdapter<VideoGroup> {
  public final VideoGroupDao dao;

  public VideoGroupUpdateAdapter(VideoGroupDao dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final VideoGroup entity) {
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
    final int _tmp;
    _tmp = entity.isShow() ? 1 : 0;
    statement.bindLong(6, _tmp);
    // The WHERE key is the same id bound at index 1, so the update rewrites a row in place and
    // never moves it to another id.
    statement.bindLong(7, entity.getId());
  }

  @Override
  public String createQuery() {
    // An id with no matching row updates nothing. A constraint violation aborts this statement
    // with an error.
    return "UPDATE OR ABORT `video_group` SET `id` = ?,`pattern` = ?,`idx` = ?,`group_name` = ?,`pn` = ?,`show` = ? WHERE `id` = ?";
  }
}
