/*
 * Sets the inherited LocalTableDao adapter fields to the video table's insert, update and delete
 * adapters once super(__db) returns.
 */
package app.db.adapters;

import androidx.room.RoomDatabase;

import app.entity.Video;

/** The video table, keyed by sys_files_id. */
public class VideoDao extends LocalTableDao<Video> {

  public VideoDao(RoomDatabase __db) {
    super(__db);
    __insertionAdapter = new VideoInsertAdapter(this, __db);
    __updateAdapter = new VideoUpdateAdapter(this, __db);
    __deletionAdapter = new VideoDeleteAdapter(this, __db);
  }
}
