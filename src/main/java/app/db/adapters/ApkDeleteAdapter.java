/*
 * Removes rows from the apk table for ApkEntity objects through Room: the base adapter prepares
 * the createQuery statement and calls bind for each entity before running it.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.ApkEntity;

public class ApkDeleteAdapter extends EntityDeletionOrUpdateAdapter<ApkEntity> {
    public final app.db.adapters.ApkDao apkDao;

    public ApkDeleteAdapter(app.db.adapters.ApkDao apkDao, RoomDatabase __db) {
        super(__db);
        this.apkDao = apkDao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `apk` WHERE `sys_files_id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, ApkEntity value) {
        // The single placeholder takes only sys_files_id, so the delete matches rows by that id
        // alone.
        stmt.bindLong(1, value.getSys_files_id());
    }
}
