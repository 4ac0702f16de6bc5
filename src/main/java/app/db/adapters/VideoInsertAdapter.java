/*
 * Writes Video entities into the video table. Room's insertion adapter prepares the INSERT OR
 * REPLACE text from createQuery and calls bind for each entity to fill its eighteen placeholders
 * before executing. Because of OR REPLACE, a row that conflicts on a primary key or unique
 * constraint is deleted and replaced instead of the insert failing.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.Video;

public class VideoInsertAdapter extends EntityInsertionAdapter<Video> {
   public final VideoDao dao;

   public VideoInsertAdapter(VideoDao dao, RoomDatabase database) {
      super(database);
      this.dao = dao;
   }

   @Override
   public void bind(SupportSQLiteStatement statement, Video video) {
      // Parameter indexes start at 1 and must follow the column order in createQuery. Index 1 is
      // duration.
      statement.bindLong(1, video.getDuration());
      // The framework's bindString rejects null, so each nullable text field is checked first. A
      // null field is stored as SQL NULL.
      if (video.getX_dir() == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, video.getX_dir());
      }

      // sys_files_id is bound as a long at position 3, its place in the column list.
      statement.bindLong(3, video.getSys_files_id());
      if (video.getPath() == null) {
         statement.bindNull(4);
      } else {
         statement.bindString(4, video.getPath());
      }

      if (video.getDisplay_name() == null) {
         statement.bindNull(5);
      } else {
         statement.bindString(5, video.getDisplay_name());
      }

      if (video.getTitle() == null) {
         statement.bindNull(6);
      } else {
         statement.bindString(6, video.getTitle());
      }

      // ct_time and size are primitive longs, so they need no null check.
      statement.bindLong(7, video.getCt_time());
      statement.bindLong(8, video.getSize());
      if (video.getFile_size_str() == null) {
         statement.bindNull(9);
      } else {
         statement.bindString(9, video.getFile_size_str());
      }

      if (video.getCategory() == null) {
         statement.bindNull(10);
      } else {
         statement.bindString(10, video.getCategory());
      }

      if (video.getOwner_pkg() == null) {
         statement.bindNull(11);
      } else {
         statement.bindString(11, video.getOwner_pkg());
      }

      if (video.getP_dir_name() == null) {
         statement.bindNull(12);
      } else {
         statement.bindString(12, video.getP_dir_name());
      }

      if (video.getP_dir_path() == null) {
         statement.bindNull(13);
      } else {
         statement.bindString(13, video.getP_dir_path());
      }

      if (video.getMedia_uri() == null) {
         statement.bindNull(14);
      } else {
         statement.bindString(14, video.getMedia_uri());
      }

      // SQLite has no boolean type, so true is stored as 1 and false as 0.
      statement.bindLong(15, video.isHidden() ? 1L : 0L);
      statement.bindLong(16, video.isNomedia() ? 1L : 0L);
      if (video.getGroup_name() == null) {
         statement.bindNull(17);
      } else {
         statement.bindString(17, video.getGroup_name());
      }

      // createDate is stored as text, not as a number.
      if (video.getCreateDate() == null) {
         statement.bindNull(18);
      } else {
         statement.bindString(18, video.getCreateDate());
      }

   }

   @Override
   public String createQuery() {
      // There are eighteen columns and eighteen placeholders. Adding a field means extending this
      // list and bind in the same order.
      return "INSERT OR REPLACE INTO `video` (`duration`,`x_dir`,`sys_files_id`,`path`,`display_name`,`title`,`ct_time`,`size`,`file_size_str`,`category`,`owner_pkg`,`p_dir_name`,`p_dir_path`,`media_uri`,`hidden`,`nomedia`,`group_name`,`createDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }
}
