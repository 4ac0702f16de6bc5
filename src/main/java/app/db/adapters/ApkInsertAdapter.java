/*
 * Writes ApkEntity objects into the apk table through Room. The base adapter compiles the
 * statement from createQuery, calls bind to fill its 28 placeholders from one entity, and then
 * runs the insert. Both methods must list the columns in the same order, because bind fills
 * placeholders by position rather than by column name. A string field that is null becomes SQL
 * NULL. Booleans become 1 or 0. The config paths go through ConfigPathsConverter before they are
 * bound.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.db.converter.ConfigPathsConverter;
import app.entity.ApkEntity;

public class ApkInsertAdapter extends EntityInsertionAdapter<ApkEntity> {
    public final app.db.adapters.ApkDao apkDao;

    public ApkInsertAdapter(app.db.adapters.ApkDao apkDao, RoomDatabase __db) {
        super(__db);
        this.apkDao = apkDao;
    }

    @Override
    public String createQuery() {
        // With INSERT OR REPLACE, a row that breaks a uniqueness constraint on the table is
        // deleted and the new row takes its place, so inserting the same entity twice does not
        // fail.
        return "INSERT OR REPLACE INTO `apk` (`apkBundleBasePath`,`canInstall`,`source`,`pkg_name`,`config_paths`,`version_code`,`version_name`,`headerType`,`offer`,`offerDes`,`offer_alias`,`offer_offline_do`,`bnl`,`sys_files_id`,`path`,`display_name`,`title`,`ct_time`,`size`,`file_size_str`,`category`,`owner_pkg`,`p_dir_name`,`p_dir_path`,`media_uri`,`hidden`,`nomedia`,`createDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, ApkEntity value) {
        // Placeholder 1 is the apkBundleBasePath column, but its value comes from
        // getApkBundleBaseRelativePath. Every nullable string below follows this pattern: SQL NULL
        // when absent, otherwise bindString.
        if (value.getApkBundleBaseRelativePath() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getApkBundleBaseRelativePath());
        }
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false, as
        // with canInstall here.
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
        // The config paths value becomes one string for the config_paths column. If the converter
        // returns null, the column gets NULL.
        final String _tmp_1 = ConfigPathsConverter.toString(value.getConfig_paths());
        if (_tmp_1 == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, _tmp_1);
        }
        // Numeric fields such as version_code and headerType go through bindLong with no null
        // check.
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
        // sys_files_id goes into placeholder 14. The delete and update adapters use this same
        // column as the row key.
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
        // ct_time fills placeholder 18 and size fills placeholder 19, both as integers.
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
        // createDate fills the 28th and last placeholder, which matches the 28 columns listed in
        // createQuery.
        if (value.getCreateDate() == null) {
            stmt.bindNull(28);
        } else {
            stmt.bindString(28, value.getCreateDate());
        }
    }
}
