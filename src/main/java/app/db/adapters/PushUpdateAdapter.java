/*
 * Rewrites an existing `push` row from a PushMessage for Room. createQuery returns an UPDATE OR
 * ABORT that sets all twenty-six columns and selects the row by `x_mid`. bind fills the twenty-six
 * SET placeholders in the same order PushInsertAdapter uses, then binds x_mid a second time as the
 * WHERE key at index 27. Because the WHERE clause uses the message's current x_mid, the row is
 * found only by that value, and setting `x_mid` writes it back unchanged.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import entity.PushMessage;

public class PushUpdateAdapter extends EntityDeletionOrUpdateAdapter<PushMessage> {
    public final PushMessageDaoImpl dao;

    public PushUpdateAdapter(PushMessageDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override 
    public void bind(SupportSQLiteStatement statement, PushMessage entity) {
        if (entity.getX_mid() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getX_mid());
        }
        statement.bindLong(2, entity.getType());
        if (entity.getAppid() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getAppid());
        }
        // The booleans sound, viberate and executed are stored as 1 or 0, since SQLite keeps them
        // as integers.
        statement.bindLong(4, entity.isSound() ? 1L : 0L);
        statement.bindLong(5, entity.isViberate() ? 1L : 0L);
        if (entity.getTitle() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getTitle());
        }
        if (entity.getDesc() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getDesc());
        }
        if (entity.getIconurl() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.getIconurl());
        }
        statement.bindLong(9, entity.getExpire());
        if (entity.getContain() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.getContain());
        }
        if (entity.getContainexpression() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.getContainexpression());
        }
        if (entity.getExclude() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, entity.getExclude());
        }
        if (entity.getExcludeexpression() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, entity.getExcludeexpression());
        }
        if (entity.getInstruction() == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, entity.getInstruction());
        }
        if (entity.getParam1() == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, entity.getParam1());
        }
        if (entity.getParam2() == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, entity.getParam2());
        }
        if (entity.getParam3() == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, entity.getParam3());
        }
        if (entity.getParam4() == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, entity.getParam4());
        }
        // The time, jobsplit and net-state values are bound with bindLong and never take the null
        // branch.
        statement.bindLong(19, entity.getClickTime());
        statement.bindLong(20, entity.getNotifyTime());
        statement.bindLong(21, entity.getUpdateTime());
        statement.bindLong(22, entity.getReceiveTime());
        statement.bindLong(23, entity.getJobsplit());
        statement.bindLong(24, entity.isExecuted() ? 1L : 0L);
        statement.bindLong(25, entity.getNotify_net_state());
        statement.bindLong(26, entity.getClick_net_state());
        // WHERE clause key
        if (entity.getX_mid() == null) {
            // A null x_mid binds NULL, and `x_mid = NULL` is never true in SQL, so the update
            // changes no row.
            statement.bindNull(27);
        } else {
            statement.bindString(27, entity.getX_mid());
        }
    }

    @Override 
    public String createQuery() {
        // OR ABORT makes any constraint conflict stop this statement and undo the changes it has
        // made, rather than replacing rows as the insert adapters do.
        return "UPDATE OR ABORT `push` SET `x_mid` = ?,`type` = ?,`appid` = ?,`sound` = ?,`viberate` = ?,`title` = ?,`desc` = ?,`iconurl` = ?,`expire` = ?,`contain` = ?,`containexpression` = ?,`exclude` = ?,`excludeexpression` = ?,`instruction` = ?,`param1` = ?,`param2` = ?,`param3` = ?,`param4` = ?,`clickTime` = ?,`notifyTime` = ?,`updateTime` = ?,`receiveTime` = ?,`jobsplit` = ?,`executed` = ?,`notify_net_state` = ?,`click_net_state` = ? WHERE `x_mid` = ?";
    }
}
