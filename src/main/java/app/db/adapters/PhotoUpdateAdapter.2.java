package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.PhotoEntity;

/**
 * Updates the `photo` row whose sys_files_id equals the entity's. OR ABORT makes a constraint
 * violation fail the statement rather than replace another row.
 */
public class PhotoUpdateAdapter extends EntityDeletionOrUpdateAdapter<PhotoEntity> {
  public final PhotoDatabase2 photoDatabase;

  public PhotoUpdateAdapter(PhotoDatabase2 photoDatabase, RoomDatabase db) {
    super(db);
    this.photoDatabase = photoDatabase;
  }

  @Override
  public String createQuery() {
    // There are 21 SET placeholders in the same column order as the insert, so indexes 1 to 21
    // bind exactly as there. The WHERE key is index 22.
    return "UPDATE OR ABORT `photo` SET `w` = ?,`h` = ?,`orientation` = ?,`gif` = ?,`x_dir` = ?,`sys_files_id` = ?,`path` = ?,`display_name` = ?,`title` = ?,`ct_time` = ?,`size` = ?,`file_size_str` = ?,`category` = ?,`owner_pkg` = ?,`p_dir_name` = ?,`p_dir_path` = ?,`media_uri` = ?,`hidden` = ?,`nomedia` = ?,`group_name` = ?,`createDate` = ? WHERE `sys_files_id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, PhotoEntity entity) {
    stmt.bindLong(1, entity.getW());
    stmt.bindLong(2, entity.getH());
    stmt.bindLong(3, entity.getOrientation());
    final int _tmp = entity.isGif() ? 1 : 0;
    stmt.bindLong(4, _tmp);
    if (entity.getX_dir() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, entity.getX_dir());
    }
    // sys_files_id is written here as a SET value and bound again at 22 as the key. Both come from
    // the same entity, so the key column keeps its value.
    stmt.bindLong(6, entity.getSys_files_id());
    if (entity.getPath() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, entity.getPath());
    }
    if (entity.getDisplay_name() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, entity.getDisplay_name());
    }
    if (entity.getTitle() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, entity.getTitle());
    }
    stmt.bindLong(10, entity.getCt_time());
    stmt.bindLong(11, entity.getSize());
    if (entity.getFile_size_str() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, entity.getFile_size_str());
    }
    if (entity.getCategory() == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, entity.getCategory());
    }
    if (entity.getOwner_pkg() == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, entity.getOwner_pkg());
    }
    if (entity.getP_dir_name() == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindString(15, entity.getP_dir_name());
    }
    if (entity.getP_dir_path() == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindString(16, entity.getP_dir_path());
    }
    if (entity.getMedia_uri() == null) {
      stmt.bindNull(17);
    } else {
      stmt.bindString(17, entity.getMedia_uri());
    }
    final int _tmp_1 = entity.isHidden() ? 1 : 0;
    stmt.bindLong(18, _tmp_1);
    final int _tmp_2 = entity.isNomedia() ? 1 : 0;
    stmt.bindLong(19, _tmp_2);
    if (entity.getGroup_name() == null) {
      stmt.bindNull(20);
    } else {
      stmt.bindString(20, entity.getGroup_name());
    }
    if (entity.getCreateDate() == null) {
      stmt.bindNull(21);
    } else {
      stmt.bindString(21, entity.getCreateDate());
    }
    // The WHERE key. If no row has this sys_files_id, nothing is updated.
    stmt.bindLong(22, entity.getSys_files_id());
  }
}
