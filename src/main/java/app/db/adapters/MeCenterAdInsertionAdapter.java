/*
 * Writes MeCenterAd objects into the me_center_ad table, replacing any row that clashes on a key.
 * For each entity Room calls bind, which fills the 23 placeholders of the statement from
 * createQuery in column order. Strings go in as text or NULL, numbers as longs, and the ascribed
 * flag as 1 or 0.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.MeCenterAd;

import daos.MeCenterAdDaoImpl;

public class MeCenterAdInsertionAdapter extends EntityInsertionAdapter<MeCenterAd> {

    public final MeCenterAdDaoImpl dao;

    public MeCenterAdInsertionAdapter(MeCenterAdDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    /**
     * Placeholders are matched by position, not by name, and several column names differ from the
     * getters: the title goes into a_na, the icon URL into a_iu and the APK size into a_sz. Keep
     * each index in step with the column list.
     */
    @Override
    public void bind(SupportSQLiteStatement statement, MeCenterAd value) {
        if (value.getBrowsers() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.getBrowsers());
        }
        if (value.getSchemes() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getSchemes());
        }
        statement.bindLong(3, value.getUpdateTime());
        if (value.getTitle() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.getTitle());
        }
        if (value.getAppIconUrl() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.getAppIconUrl());
        }
        if (value.getApkSize() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, value.getApkSize());
        }
        if (value.getText() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.getText());
        }
        // index_id is bound as a plain long, but the query wraps this eighth placeholder in
        // nullif, so 0 becomes NULL, which lets SQLite assign the key when the column is an
        // integer primary key.
        statement.bindLong(8, value.getIndex_id());
        statement.bindLong(9, value.getId());
        if (value.getPicUrl() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value.getPicUrl());
        }
        if (value.getIf_pa() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, value.getIf_pa());
        }
        if (value.getOpen() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, value.getOpen());
        }
        if (value.getUrl() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, value.getUrl());
        }
        // The end time goes into end_t and the start time at index 19 into start_t, both as longs
        // with no null check.
        statement.bindLong(14, value.getEndtime());
        if (value.getImpressionUrl() == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, value.getImpressionUrl());
        }
        if (value.getPkgList() == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, value.getPkgList());
        }
        if (value.getNoPkgList() == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, value.getNoPkgList());
        }
        // The ascribed flag is stored in is_gp as 1 for true and 0 for false.
        statement.bindLong(18, value.getIsAscribed() ? 1 : 0);
        statement.bindLong(19, value.getStartTime());
        if (value.getKeyWord() == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, value.getKeyWord());
        }
        if (value.getShowUrl() == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, value.getShowUrl());
        }
        if (value.getClickUrl() == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, value.getClickUrl());
        }
        // createDate is bound last, as placeholder 23, to match the final column.
        if (value.getCreateDate() == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, value.getCreateDate());
        }
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `me_center_ad` (`browsers`,`schemes`,`updateTime`,`a_na`,`a_iu`,`a_sz`,`text`,`index_id`,`id`,`pic_u`,`if_pa`,`open`,`url`,`end_t`,`im_url`,`p_lst`,`no_p_lst`,`is_gp`,`start_t`,`key_wd`,`s_url`,`c_url`,`createDate`) VALUES (?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
