package app.db.adapters;

import androidx.room.RoomDatabase;

import app.entity.FileMapping;

/** The file_mapping table: the saved path of each transfer task's file. */
public class FileMappingDao extends LocalTableDao<FileMapping> {

  public FileMappingDao(RoomDatabase __db) {
    super(__db);
    __insertionAdapter = new FileMappingInsertAdapter(this, __db);
  }
}
