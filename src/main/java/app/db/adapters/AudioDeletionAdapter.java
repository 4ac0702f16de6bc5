/*
 * Deletes one audio row per entity, matched on its sys_files_id. Room's adapter compiles the
 * statement from createQuery once, then calls bind for each entity and executes it.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.dao.AudioDao;
import app.entity.AudioEntity;

public class AudioDeletionAdapter extends EntityDeletionOrUpdateAdapter<AudioEntity> {
  public final AudioDao __audioDao;

  public AudioDeletionAdapter(AudioDao audioDao, RoomDatabase database) {

    super(database);
    this.__audioDao = audioDao;
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `audio` WHERE `sys_files_id` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement,
      final AudioEntity entity) {
    // This is the only placeholder, so every other field of the entity is ignored.
    statement.bindLong(1, entity.getSys_files_id());
  }
}
