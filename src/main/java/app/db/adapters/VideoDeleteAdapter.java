/*
 * Deletes one Video row from the video table by its sys_files_id. Room builds the statement from
 * createQuery and calls bind for each entity before executing it.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.Video;

public class VideoDeleteAdapter extends EntityDeletionOrUpdateAdapter<Video> {
   public final VideoDao dao;

   public VideoDeleteAdapter(VideoDao dao, RoomDatabase database) {
      super(database);
      this.dao = dao;
   }

   @Override
   public void bind(SupportSQLiteStatement statement, Video video) {
      // Only the key is bound, so no other field of the Video affects which row is removed.
      statement.bindLong(1, video.getSys_files_id());
   }

   @Override
   public String createQuery() {
      return "DELETE FROM `video` WHERE `sys_files_id` = ?";
   }
}
