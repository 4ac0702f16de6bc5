/*
 * Rewrites existing rows of the apk table from ApkEntity objects through Room. The base adapter
 * compiles createQuery once per use, calls bind for each entity, and then runs the update. bind
 * fills the same 28 columns, in the same order, as the insert adapter. A 29th placeholder in the
 * WHERE clause selects the row by sys_files_id. An entity whose id matches no row updates nothing.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.db.converter.ConfigPathsConverter;
import app.entity.ApkEntity;

public class ApkUpdateAdapter extends EntityDeletionOrUpdateAdapter<ApkEntity> {
    public final app.db.adapters.ApkDao apkDao;

    public ApkUpdateAdapter(app.db.adapters.ApkDao apkDao, RoomDatabase __db) {
        super(__db);
        this.apkDao = apkDao;
    }

    @Override
    public String createQuery() {
        // With UPDATE OR ABORT, a constraint violation stops the statement and rolls back its own
        // changes. Column order in SET must match the placeholder indexes in bind.
        return "UPDATE OR ABORT `apk` SET `apkBundleBasePath` = ?,`canInstall` = ?,`source` = ?,`pkg_name` = ?,`config_paths` = ?,`version_code` = ?,`version_name` = ?,`headerType` = ?,`offer` = ?,`offerDes` = ?,`offer_alias` = ?,`offer_offline_do` = ?,`bnl` = ?,`sys_files_id` = ?,`path` = ?,`display_name` = ?,`title` = ?,`ct_time` = ?,`size` = ?,`file_size_str` = ?,`category` = ?,`owner_pkg` = ?,`p_dir_name` = ?,`p_dir_path` = ?,`media_uri` = ?,`hidden` = ?,`nomedia` = ?,`createDate` = ? WHERE `sys_files_id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, ApkEntity value) {
        // Placeholder 1 is the apkBundleBasePath column, filled from getApkBundleBaseRelativePath.
        // A null string becomes SQL NULL here and in every similar branch below.
        if (value.getApkBundleBaseRelativePath() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getApkBundleBaseRelativePath());
        }
        // Booleans are stored as 1 or 0 because SQLite has no boolean type. The offer, bnl, hidden
        // and nomedia flags follow the same rule.
        stmt.bindLong(2, value.isCanInstall() ? 1 : 0);
        if (value.getSource() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getSource());
        }
        if (value.getPkg_name() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getPkg_name());
        }
        // config_paths is stored as the single string from ConfigPathsConverter, and a null result
        // is written as NULL.
        final String _tmp_1 = ConfigPathsConverter.toString(value.getConfig_paths());
        if (_tmp_1 == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, _tmp_1);
        }
        // version_code, headerType, offer_offline_do, ct_time and size are bound as integers with
        // no null handling.
        stmt.bindLong(6, value.getVersion_code());
        if (value.getVersion_name() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.getVersion_name());
        }
        stmt.bindLong(8, value.getHeaderType());
        stmt.bindLong(9, value.isOffer() ? 1 : 0);
        if (value.getOfferDes() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.getOfferDes());
        }
        if (value.getOffer_alias() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, value.getOffer_alias());
        }
        stmt.bindLong(12, value.getOffer_offline_do());
        stmt.bindLong(13, value.isBnl() ? 1 : 0);
        // Placeholder 14 sets sys_files_id itself. Because placeholder 29 gets the same value, the
        // key is rewritten to what it already was: for id 42 the statement becomes SET …
        // sys_files_id = 42 … WHERE sys_files_id = 42.
        stmt.bindLong(14, value.getSys_files_id());
        if (value.getPath() == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, value.getPath());
        }
        if (value.getDisplay_name() == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindString(16, value.getDisplay_name());
        }
        if (value.getTitle() == null) {
            stmt.bindNull(17);
        } else {
            stmt.bindString(17, value.getTitle());
        }
        stmt.bindLong(18, value.getCt_time());
        stmt.bindLong(19, value.getSize());
        if (value.getFile_size_str() == null) {
            stmt.bindNull(20);
        } else {
            stmt.bindString(20, value.getFile_size_str());
        }
        if (value.getCategory() == null) {
            stmt.bindNull(21);
        } else {
            stmt.bindString(21, value.getCategory());
        }
        if (value.getOwner_pkg() == null) {
            stmt.bindNull(22);
        } else {
            stmt.bindString(22, value.getOwner_pkg());
        }
        if (value.getP_dir_name() == null) {
            stmt.bindNull(23);
        } else {
            stmt.bindString(23, value.getP_dir_name());
        }
        if (value.getP_dir_path() == null) {
            stmt.bindNull(24);
        } else {
            stmt.bindString(24, value.getP_dir_path());
        }
        if (value.getMedia_uri() == null) {
            stmt.bindNull(25);
        } else {
            stmt.bindString(25, value.getMedia_uri());
        }
        stmt.bindLong(26, value.isHidden() ? 1 : 0);
        stmt.bindLong(27, value.isNomedia() ? 1 : 0);
        // createDate is the last SET column, placeholder 28. Nulls become NULL, as with the other
        // strings.
        if (value.getCreateDate() == null) {
            stmt.bindNull(28);
        } else {
            stmt.bindString(28, value.getCreateDate());
        }
        // Placeholder 29 fills the WHERE clause and selects the row to change. It reuses
        // getSys_files_id, so an entity cannot move itself to a different id through this adapter.
        stmt.bindLong(29, value.getSys_files_id());
    }
}
