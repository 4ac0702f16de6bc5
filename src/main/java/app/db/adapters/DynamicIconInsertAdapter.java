package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.DynamicIconAd;

public class DynamicIconInsertAdapter extends EntityInsertionAdapter<DynamicIconAd> {
    public final DynamicIconDaoImpl dao;


    @Override
    public String createQuery() {
        // bind fills placeholders by position, so this column order is the contract: browsers is
        // 1, index_id is 7, createDate is 22. nullif(?, 0) stores an index_id of 5 as 5 but turns
        // 0 into NULL.
        return  "INSERT OR REPLACE INTO `dynamic_icon` (`browsers`,`schemes`,`updateTime`,`a_na`,`a_iu`,`a_sz`,`index_id`,`id`,`pic_u`,`if_pa`,`open`,`url`,`end_t`,`im_url`,`p_lst`,`no_p_lst`,`is_gp`,`start_t`,`key_wd`,`s_url`,`c_url`,`createDate`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }




    public DynamicIconInsertAdapter(DynamicIconDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, DynamicIconAd value) {

        // Every string field is checked first because bindString rejects null, so an absent value
        // is written as SQL NULL instead.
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

        // getTitle, getAppIconUrl and getApkSize feed columns a_na, a_iu and a_sz, positions 4 to
        // 6.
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

        // Bound as it is; the nullif in the SQL, not this line, maps 0 to NULL.
        statement.bindLong(7, value.getIndex_id());

        statement.bindLong(8, value.getId());

        if (value.getPicUrl() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, value.getPicUrl());
        }

        if (value.getIf_pa() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value.getIf_pa());
        }

        if (value.getOpen() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, value.getOpen());
        }

        if (value.getUrl() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, value.getUrl());
        }

        statement.bindLong(13, value.getEndtime());

        if (value.getImpressionUrl() == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, value.getImpressionUrl());
        }

        if (value.getPkgList() == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, value.getPkgList());
        }

        if (value.getNoPkgList() == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, value.getNoPkgList());
        }

        // The flag is stored as an integer in is_gp: true becomes 1 and false becomes 0.
        statement.bindLong(17, (value.getIsAscribed() ? 1 : 0));

        statement.bindLong(18, value.getStartTime());

        if (value.getKeyWord() == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, value.getKeyWord());
        }

        if (value.getShowUrl() == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, value.getShowUrl());
        }

        if (value.getClickUrl() == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, value.getClickUrl());
        }

        // Placeholder 22 is the last; a new column has to be added to the query and here at the
        // same position.
        if (value.getCreateDate() == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, value.getCreateDate());
        }

    }


}
