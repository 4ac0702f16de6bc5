package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.PhotoEntity;

public class PhotoDeleteAdapter extends EntityDeletionOrUpdateAdapter<PhotoEntity> {
  public final PhotoDatabase2 photoDatabase;

  public PhotoDeleteAdapter(PhotoDatabase2 photoDatabase, RoomDatabase db) {
    super(db);
    this.photoDatabase = photoDatabase;
  }

  @Override
  public String createQuery() {
    // Rows are matched only by sys_files_id. Every other field of the passed entity is ignored.
    return "DELETE FROM `photo` WHERE `sys_files_id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, PhotoEntity entity) {
    stmt.bindLong(1, entity.getSys_files_id());
  }
}
