package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.ExitAppAd;

public class ExitAppAdInsertAdapter extends EntityInsertionAdapter<ExitAppAd> {
    public final ExitAppAdDaoImpl dao;


    @Override
    public String createQuery() {
        // Positions must line up with this column list: text is 7, index_id is 8, createDate is
        // 23. nullif(?, 0) keeps an index_id of 12 as 12 but stores 0 as NULL.
        return  "INSERT OR REPLACE INTO `exit_app_ad` (`browsers`,`schemes`,`updateTime`,`a_na`,`a_iu`,`a_sz`,`text`,`index_id`,`id`,`pic_u`,`if_pa`,`open`,`url`,`end_t`,`im_url`,`p_lst`,`no_p_lst`,`is_gp`,`start_t`,`key_wd`,`s_url`,`c_url`,`createDate`) VALUES (?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }




    public ExitAppAdInsertAdapter(ExitAppAdDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ExitAppAd value) {

        // bindString rejects null, so each string field is tested first and written as SQL NULL
        // when absent.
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

        // Title, icon URL and APK size go to a_na, a_iu and a_sz at positions 4 to 6.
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

        // Column 7 is the only one missing from the dynamic icon layout.
        if (value.getText() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.getText());
        }

        // The zero check happens in SQL through nullif, so the raw value is bound here.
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

        // is_gp holds the boolean as 1 for true and 0 for false.
        statement.bindLong(18, (value.getIsAscribed() ? 1 : 0));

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

        // Position 23 closes the list; any new column needs matching edits in the query and in
        // this method.
        if (value.getCreateDate() == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, value.getCreateDate());
        }

    }


}
