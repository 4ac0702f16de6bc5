/*
 * Fills the insert, update and delete adapter fields inherited from LocalTableDao with the
 * union_video adapters once super(__db) has run.
 */
package app.db.adapters;

import androidx.room.RoomDatabase;

import app.entity.UnionVideoEntity;

/** The union_video table, keyed by sys_files_id. */
public class UnionVideoDao extends LocalTableDao<UnionVideoEntity> {

  public UnionVideoDao(RoomDatabase __db) {
    super(__db);
    __insertionAdapter = new UnionVideoInsertAdapter(this, __db);
    __updateAdapter = new UnionVideoUpdateAdapter(this, __db);
    __deletionAdapter = new UnionVideoDeleteAdapter(this, __db);
  }
}
