/*
 * Maps an APost entity onto a prepared INSERT OR REPLACE for the a_post table. Room compiles the
 * statement from createQuery and then calls bind for each entity, which fills the ten placeholders
 * in column order. Strings that are null become SQL NULL, and the boolean is stored as 1 or 0.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.APost;

public class APostInsertAdapter extends EntityInsertionAdapter<APost> {
    public final PostEventDaoImpl dao;

    public APostInsertAdapter(PostEventDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, APost aPost) {
        // Placeholder 1 feeds nullif(?, 0), so an id of 0 is stored as NULL and the database picks
        // the key. Any other id is written as given, and under OR REPLACE a row that clashes on a
        // unique constraint is replaced. For example, id 0 binds NULL and id 7 binds 7.
        supportSQLiteStatement.bindLong(1, aPost.get_id());
        if (aPost.getA_gaid() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, aPost.getA_gaid());
        }
        if (aPost.getB_gaid() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, aPost.getB_gaid());
        }
        if (aPost.getEvent_id() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, aPost.getEvent_id());
        }
        supportSQLiteStatement.bindLong(5, aPost.getEvent_time());
        supportSQLiteStatement.bindLong(6, aPost.getPost_time());
        if (aPost.getPn() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, aPost.getPn());
        }
        if (aPost.getEvent_info() == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, aPost.getEvent_info());
        }
        // The boolean is stored as an integer: true binds 1 and false binds 0.
        supportSQLiteStatement.bindLong(9, aPost.isPost_success() ? 1 : 0);
        if (aPost.getCreateDate() == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, aPost.getCreateDate());
        }
    }

    @Override
    public String createQuery() {
        // The column order here must match the bind indexes above, so adding or moving a column
        // means changing both places.
        return "INSERT OR REPLACE INTO `a_post` (`_id`,`a_gaid`,`b_gaid`,`event_id`,`event_time`,`post_time`,`pn`,`event_info`,`post_success`,`createDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }
}
