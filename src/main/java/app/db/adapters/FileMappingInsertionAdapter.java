/*
 * Inserts `FileMapping` rows, each pairing a `taskId` with a `path`, into the `file_mapping`
 * table. `bind` fills both placeholders and turns a null field into SQL NULL.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.FileMapping;

public class FileMappingInsertionAdapter extends EntityInsertionAdapter<FileMapping> {
  public final FileMappingDao dao;

  public FileMappingInsertionAdapter(final FileMappingDao dao, final RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // OR REPLACE makes a row that clashes on a unique key take the place of the old row, so
    // writing the same key again updates it instead of failing.
    return "INSERT OR REPLACE INTO `file_mapping` (`taskId`,`path`) VALUES (?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final FileMapping value) {
    if (value.getTaskId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getTaskId());
    }
    if (value.getPath() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getPath());
    }
  }
}
