/*
 * Saves a VideoPlayRecord into video_play_record, replacing any row that conflicts on a key or
 * unique column. bind writes path and name as strings or NULL, then size, duration and play
 * duration as integers, matching the columns _f_ph, _f_n, _f_s, _f_d and _p_t in that order.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.VideoPlayRecord;

public class VideoPlayRecordInsertAdapter extends EntityInsertionAdapter<VideoPlayRecord> {
  public final VideoPlayRecordDaoImpl dao;

  public VideoPlayRecordInsertAdapter(VideoPlayRecordDaoImpl dao, RoomDatabase database) {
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
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `video_play_record` (`_f_ph`,`_f_n`,`_f_s`,`_f_d`,`_p_t`) VALUES (?,?,?,?,?)";
  }
}
