/*
 * Writes AppEntity objects into the app table, inserting new rows or replacing any row that
 * clashes on a unique key. Room compiles the 30-placeholder statement from createQuery and, for
 * each entity, calls bind to fill placeholders 1 to 30 in the same order as the column list.
 * Nullable strings are bound as NULL when absent and booleans as 1 or 0. The config paths go
 * through ConfigPathsConverter to become a single string.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converter.ConfigPathsConverter;
import app.entity.AppEntity;

public class AppInsertionAdapter extends EntityInsertionAdapter<AppEntity> {

    public final AppDao dao;

    public AppInsertionAdapter(AppDao dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    /**
     * Each index here must match the position of its column in createQuery, so adding, removing or
     * reordering a column means changing both places, or values land in the wrong column.
     */
    @Override
    public void bind(SupportSQLiteStatement statement, AppEntity value) {
        {
            final String tmp = value.getPkg_name_versioncode();
            if (tmp == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, tmp);
            }
        }
        // SQLite has no boolean type, so each flag is stored as the integer 1 for true and 0 for
        // false.
        statement.bindLong(2, value.isIs_liked() ? 1 : 0);
        statement.bindLong(3, value.isO_sys() ? 1 : 0);
        statement.bindLong(4, value.getLikeCount());
        statement.bindLong(5, value.isObbApp() ? 1 : 0);
        {
            final String pkgName = value.getPkg_name();
            if (pkgName == null) {
                statement.bindNull(6);
            } else {
                statement.bindString(6, pkgName);
            }
        }
        // ConfigPathsConverter turns the config paths into text, and when it yields null the
        // column gets NULL rather than a string.
        final String configPaths;
        configPaths = ConfigPathsConverter.toString(value.getConfig_paths());
        if (configPaths == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, configPaths);
        }
        // Numeric fields such as the version code are bound directly as longs, so a value of 0 is
        // stored as 0, not as NULL.
        statement.bindLong(8, value.getVersion_code());
        if (value.getVersion_name() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, value.getVersion_name());
        }
        statement.bindLong(10, value.getHeaderType());
        statement.bindLong(11, value.isOffer() ? 1 : 0);
        if (value.getOfferDes() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, value.getOfferDes());
        }
        if (value.getOffer_alias() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, value.getOffer_alias());
        }
        statement.bindLong(14, value.getOffer_offline_do());
        statement.bindLong(15, value.isBnl() ? 1 : 0);
        statement.bindLong(16, value.getSys_files_id());
        if (value.getPath() == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, value.getPath());
        }
        if (value.getDisplay_name() == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, value.getDisplay_name());
        }
        if (value.getTitle() == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, value.getTitle());
        }
        // The time and size are bound as longs with no null check, unlike the string fields around
        // them.
        statement.bindLong(20, value.getCt_time());
        statement.bindLong(21, value.getSize());
        if (value.getFile_size_str() == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, value.getFile_size_str());
        }
        if (value.getCategory() == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, value.getCategory());
        }
        if (value.getOwner_pkg() == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(24, value.getOwner_pkg());
        }
        {
            final String pDirName = value.getP_dir_name();
            if (pDirName == null) {
                statement.bindNull(25);
            } else {
                statement.bindString(25, pDirName);
            }
        }
        {
            final String pDirPath = value.getP_dir_path();
            if (pDirPath == null) {
                statement.bindNull(26);
            } else {
                statement.bindString(26, pDirPath);
            }
        }
        if (value.getMedia_uri() == null) {
            statement.bindNull(27);
        } else {
            statement.bindString(27, value.getMedia_uri());
        }
        statement.bindLong(28, value.isHidden() ? 1 : 0);
        statement.bindLong(29, value.isNomedia() ? 1 : 0);
        {
            // The creation date is kept as text and is bound as NULL when unset.
            final String createDate = value.getCreateDate();
            if (createDate == null) {
                statement.bindNull(30);
            } else {
                statement.bindString(30, createDate);
            }
        }
    }

    @Override
    public String createQuery() {
        // OR REPLACE makes a second insert with the same key overwrite the stored row instead of
        // failing with a constraint error, and the column list fixes the order that bind follows.
        return "INSERT OR REPLACE INTO `app` (`pkg_name_versioncode`,`is_liked`,`o_sys`,`likeCount`,`isObbApp`,`pkg_name`,`config_paths`,`version_code`,`version_name`,`headerType`,`offer`,`offerDes`,`offer_alias`,`offer_offline_do`,`bnl`,`sys_files_id`,`path`,`display_name`,`title`,`ct_time`,`size`,`file_size_str`,`category`,`owner_pkg`,`p_dir_name`,`p_dir_path`,`media_uri`,`hidden`,`nomedia`,`createDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
