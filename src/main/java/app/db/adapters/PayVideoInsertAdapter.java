/*
 * Builds and fills Room's insert statement for PayVideo rows in `pay_video`. createQuery supplies
 * the SQL with 29 placeholders in the same order as the listed columns, and bind fills them from
 * one entity's getters by position. The column list and the bind indices must therefore be changed
 * together. INSERT OR REPLACE means a row whose id already exists is replaced rather than
 * rejected.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.PayVideo;

public class PayVideoInsertAdapter extends EntityInsertionAdapter<PayVideo> {

    public final PayVideoDaoImpl dao;

    public PayVideoInsertAdapter(PayVideoDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // The first placeholder is wrapped in nullif(?, 0), so an entity id of 0 is stored as
        // NULL, while any other id, for example 42, is stored as given and replaces an existing
        // row 42.
        return "INSERT OR REPLACE INTO `pay_video` (`id`,`m_id`,`m_f_id`,`m_s`,`m_v`,`m_c_l`,`_f_n`,`_f_ph`,`_f_dn`,`_f_s`,`_f_p_t`,`_f_k`,`_i_p`,`_p_c_t`,`_l_c_t`,`_i_d`,`_i_e`,`_e_t`,`_v_tm`,`_f_t`,`_v_tp`,`_m_c_u`,`_m_c_p`,`_m_d_p`,`_u_l_t`,`_l_p_t`,`_m_m_p`,`_m_l_u`,`_f_u`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, PayVideo entity) {
        // Index 1 feeds the nullif in the query, so the raw id, including 0, is bound here
        // unchanged.
        statement.bindLong(1, entity.getId());
        // Each nullable String field follows this pattern: a null getter result is bound with
        // bindNull because SupportSQLiteStatement.bindString does not take null, so a missing
        // value ends up as SQL NULL.
        if (entity.getMovieId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getMovieId());
        }

        if (entity.getMovieFileId() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getMovieFileId());
        }

        if (entity.getMovieSrcSign() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getMovieSrcSign());
        }

        if (entity.getVersion() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getVersion());
        }

        if (entity.getChannel() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getChannel());
        }

        if (entity.getMovieName() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getMovieName());
        }

        if (entity.getMoviePath() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.getMoviePath());
        }

        // Indices 9 to 11 are numeric and bound with bindLong with no null branch, and index 9
        // must match the ninth listed column, `_f_dn`.
        statement.bindLong(9, entity.getDuration());
        statement.bindLong(10, entity.getFileSize());
        statement.bindLong(11, entity.getFreePlayTime());
        if (entity.getDecodeKey() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, entity.getDecodeKey());
        }

        // Indices 13 to 17 are also numeric and bound directly; reordering these lines against the
        // column list would silently store values in the wrong columns.
        statement.bindLong(13, entity.getHasPay());
        statement.bindLong(14, entity.getPlayCount());
        statement.bindLong(15, entity.getLikeCount());
        statement.bindLong(16, entity.getHasDownload());
        statement.bindLong(17, entity.getHasExpired());
        if (entity.getExpiredTime() == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, entity.getExpiredTime());
        }

        if (entity.getMovieValidTime() == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, entity.getMovieValidTime());
        }

        statement.bindLong(20, entity.getType());
        if (entity.getVideoType() == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, entity.getVideoType());
        }

        if (entity.getCoverUrl() == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, entity.getCoverUrl());
        }

        if (entity.getCoinPrice() == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, entity.getCoinPrice());
        }

        statement.bindLong(24, entity.getDisPrice());
        statement.bindLong(25, entity.getLastUpdateTime());
        statement.bindLong(26, entity.getLastPlayTime());
        if (entity.getMoneyPrice() == null) {
            statement.bindNull(27);
        } else {
            statement.bindString(27, entity.getMoneyPrice());
        }

        if (entity.getLogoUrl() == null) {
            statement.bindNull(28);
        } else {
            statement.bindString(28, entity.getLogoUrl());
        }

        if (entity.getUserId() == null) {
            statement.bindNull(29);
        } else {
            // Index 29 is the last placeholder, so a new column needs both a new placeholder in
            // createQuery and a bind index after this one.
            statement.bindString(29, entity.getUserId());
        }
    }
}
