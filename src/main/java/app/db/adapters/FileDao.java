/*
 * Sets the file table's insert, update and delete adapters for LocalTableDao. Its transactional
 * writes call these adapters, so they are assigned here before any write.
 */
package app.db.adapters;

import androidx.room.RoomDatabase;

import app.entity.FileEntity;

/** The file table, keyed by sys_files_id. */
public class FileDao extends LocalTableDao<FileEntity> {

  public FileDao(RoomDatabase __db) {
    super(__db);
    __insertionAdapter = new FileInsertAdapter(this, __db);
    __updateAdapter = new FileUpdateAdapter(this, __db);
    __deletionAdapter = new FileDeleteAdapter(this, __db);
  }
}
