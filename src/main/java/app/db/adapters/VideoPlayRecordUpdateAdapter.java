/*
 * Overwrites a video_play_record row from a VideoPlayRecord, finding it by the _f_ph column; Room
 * prepares createQuery's statement and calls bind for each record.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.VideoPlayRecord;

public class VideoPlayRecordUpdateAdapter extends EntityDeletionOrUpdateAdapter<VideoPlayRecord> {
  public final VideoPlayRecordDaoImpl dao;

  public VideoPlayRecordUpdateAdapter(VideoPlayRecordDaoImpl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final VideoPlayRecord entity) {
    if (entity.getPath() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getPath());
    }
    if (entity.getName() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getName());
    }
    statement.bindLong(3, entity.getSize());
    statement.bindLong(4, entity.getDuration());
    statement.bindLong(5, entity.getPlayDuration());
    // The path is bound again at 6 for the WHERE clause, so the SET at 1 rewrites _f_ph with the
    // same value; a null path binds NULL and updates no row.
    if (entity.getPath() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getPath());
    }
  }

  @Override
  public String createQuery() {
    return "UPDATE OR ABORT `video_play_record` SET `_f_ph` = ?,`_f_n` = ?,`_f_s` = ?,`_f_d` = ?,`_p_t` = ? WHERE `_f_ph` = ?";
  }
}
