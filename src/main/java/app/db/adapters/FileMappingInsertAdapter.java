/*
 * Writes FileMapping objects into the file_mapping table through Room. The base adapter runs
 * createQuery after bind has filled its two placeholders from taskId and path.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.FileMapping;

public class FileMappingInsertAdapter extends EntityInsertionAdapter<FileMapping> {
    public final app.db.adapters.FileMappingDao fileMappingDao;

    public FileMappingInsertAdapter(app.db.adapters.FileMappingDao fileMappingDao, RoomDatabase __db) {
        super(__db);
        this.fileMappingDao = fileMappingDao;
    }

    @Override
    public String createQuery() {
        // If a new row breaks a uniqueness constraint on this table, OR REPLACE swaps out the
        // existing row instead of failing.
        return "INSERT OR REPLACE INTO `file_mapping` (`taskId`,`path`) VALUES (?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, FileMapping value) {
        // Each value is bound by position, taskId first and path second, and a null field becomes
        // SQL NULL.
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
