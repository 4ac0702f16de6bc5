/*
 * Rewrites every column of an existing audio row from an AudioEntity, finding the row by
 * sys_files_id. Room's adapter compiles createQuery's statement, calls bind per entity, executes
 * it, and reports how many rows changed. Slots 1 to 26 follow the SET list in order and slot 27
 * feeds the WHERE clause, so the SQL and bind must change together.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.dao.AudioDao;
import app.entity.AudioEntity;

public class AudioUpdateAdapter extends EntityDeletionOrUpdateAdapter<AudioEntity> {
  public final AudioDao __audioDao;

  public AudioUpdateAdapter(AudioDao audioDao, RoomDatabase database) {

    super(database);
    this.__audioDao = audioDao;
  }

  @Override
  public String createQuery() {
    // With OR ABORT, a constraint failure such as a clash on a unique column stops this statement,
    // undoes its changes, and raises an error. An entity whose sys_files_id matches no row updates
    // nothing and raises no error.
    return "UPDATE OR ABORT `audio` SET `albumId` = ?,`album` = ?,`altrist` = ?,`altrist_id` = ?,`albumUri` = ?,`duration` = ?,`n_f_l` = ?,`ext` = ?,`ct` = ?,`ct_cd` = ?,`sys_files_id` = ?,`path` = ?,`display_name` = ?,`title` = ?,`ct_time` = ?,`size` = ?,`file_size_str` = ?,`category` = ?,`owner_pkg` = ?,`p_dir_name` = ?,`p_dir_path` = ?,`media_uri` = ?,`hidden` = ?,`nomedia` = ?,`group_name` = ?,`createDate` = ? WHERE `sys_files_id` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement,
      final AudioEntity entity) {
    // Binding follows the insert adapter: longs bind directly, nullable text binds NULL when the
    // getter returns null, and flags bind as 1 or 0.
    statement.bindLong(1, entity.getAlbumId());
    if (entity.getAlbum() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getAlbum());
    }
    if (entity.getAltrist() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getAltrist());
    }
    statement.bindLong(4, entity.getAltrist_id());
    if (entity.getAlbumUri() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getAlbumUri());
    }
    statement.bindLong(6, entity.getDuration());
    if (entity.getName_first_letter() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getName_first_letter());
    }
    if (entity.getExt() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getExt());
    }
    statement.bindLong(9, entity.isCt() ? 1 : 0);
    statement.bindLong(10, entity.isCt_cd() ? 1 : 0);
    // The key is also written in the SET list. Since slot 27 carries the same value, the matched
    // row keeps its key.
    statement.bindLong(11, entity.getSys_files_id());
    if (entity.getPath() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getPath());
    }
    if (entity.getDisplay_name() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getDisplay_name());
    }
    if (entity.getTitle() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.getTitle());
    }
    statement.bindLong(15, entity.getCt_time());
    statement.bindLong(16, entity.getSize());
    if (entity.getFile_size_str() == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, entity.getFile_size_str());
    }
    if (entity.getCategory() == null) {
      statement.bindNull(18);
    } else {
      statement.bindString(18, entity.getCategory());
    }
    if (entity.getOwner_pkg() == null) {
      statement.bindNull(19);
    } else {
      statement.bindString(19, entity.getOwner_pkg());
    }
    if (entity.getP_dir_name() == null) {
      statement.bindNull(20);
    } else {
      statement.bindString(20, entity.getP_dir_name());
    }
    if (entity.getP_dir_path() == null) {
      statement.bindNull(21);
    } else {
      statement.bindString(21, entity.getP_dir_path());
    }
    if (entity.getMedia_uri() == null) {
      statement.bindNull(22);
    } else {
      statement.bindString(22, entity.getMedia_uri());
    }
    // An entity with hidden true and nomedia false binds 1 to slot 23 and 0 to slot 24.
    statement.bindLong(23, entity.isHidden() ? 1 : 0);
    statement.bindLong(24, entity.isNomedia() ? 1 : 0);
    if (entity.getGroup_name() == null) {
      statement.bindNull(25);
    } else {
      statement.bindString(25, entity.getGroup_name());
    }
    if (entity.getCreateDate() == null) {
      statement.bindNull(26);
    } else {
      statement.bindString(26, entity.getCreateDate());
    }
    // Slot 27 is the WHERE key and reads the same getter as slot 11. For example, an entity with
    // sys_files_id 42 updates only the row whose key is 42.
    statement.bindLong(27, entity.getSys_files_id());
  }
}
