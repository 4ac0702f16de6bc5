/*
 * Deletes rows from the `apk` table by matching each entity on its `sys_files_id` column alone.
 * Room runs the statement from `createQuery` once per entity, after `bind` fills its single
 * placeholder.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.ApkEntity;

public class ApkDeletionAdapter extends EntityDeletionOrUpdateAdapter<ApkEntity> {
  public final ApkDao dao;

  public ApkDeletionAdapter(final ApkDao dao, final RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `apk` WHERE `sys_files_id` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final ApkEntity value) {
    // Only the id is bound, so the entity's other fields play no part in the match, and an id with
    // no matching row deletes nothing.
    stmt.bindLong(1, value.getSys_files_id());
  }
}
