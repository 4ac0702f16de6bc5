package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.bralaro.arch.db.entity.SplashEntity;

public class SplashCoverInsertAdapter extends EntityInsertionAdapter<SplashEntity> {
    public final SplashDaoImpl dao;


    @Override
    public String createQuery() {
        // bind relies on this order: time is 1, s_c is 2, index_id is 3, createDate is 18.
        // nullif(?, 0) saves an index_id of 4 as 4 but a 0 as NULL.
        return  "INSERT OR REPLACE INTO `splash_cover` (`time`,`s_c`,`index_id`,`id`,`pic_u`,`if_pa`,`open`,`url`,`end_t`,`im_url`,`p_lst`,`no_p_lst`,`is_gp`,`start_t`,`key_wd`,`s_url`,`c_url`,`createDate`) VALUES (?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }




    public SplashCoverInsertAdapter(SplashDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, SplashEntity value) {

        // Columns 1 and 2 take getTime and getShowed_count through bindLong.
        statement.bindLong(1, value.getTime());

        statement.bindLong(2, value.getShowed_count());

        // Passed through unchanged; the nullif in the SQL turns a zero into NULL.
        statement.bindLong(3, value.getIndex_id());

        statement.bindLong(4, value.getId());

        // Strings are null-checked because bindString rejects null; an absent value becomes SQL
        // NULL.
        if (value.getPicUrl() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.getPicUrl());
        }

        if (value.getIf_pa() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, value.getIf_pa());
        }

        if (value.getOpen() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.getOpen());
        }

        if (value.getUrl() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, value.getUrl());
        }

        statement.bindLong(9, value.getEndtime());

        if (value.getImpressionUrl() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value.getImpressionUrl());
        }

        if (value.getPkgList() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, value.getPkgList());
        }

        if (value.getNoPkgList() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, value.getNoPkgList());
        }

        // Stored in is_gp as an integer: true is 1 and false is 0.
        statement.bindLong(13, (value.getIsAscribed() ? 1 : 0));

        statement.bindLong(14, value.getStartTime());

        if (value.getKeyWord() == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, value.getKeyWord());
        }

        if (value.getShowUrl() == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, value.getShowUrl());
        }

        if (value.getClickUrl() == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, value.getClickUrl());
        }

        // The final placeholder, 18; the query and this method must gain any new column at the
        // same position.
        if (value.getCreateDate() == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, value.getCreateDate());
        }

    }


}
