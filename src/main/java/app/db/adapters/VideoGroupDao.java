package app.db.adapters;

import androidx.room.RoomDatabase;

import app.entity.VideoGroup;

/** The video_group table: the rules that group videos; a new rule gets its id from the table. */
public class VideoGroupDao extends LocalTableDao<VideoGroup> {

  public VideoGroupDao(RoomDatabase __db) {
    super(__db);
    __insertionAdapter = new VideoGroupInsertAdapter(this, __db);
    __updateAdapter = new VideoGroupUpdateAdapter(this, __db);
  }
}
