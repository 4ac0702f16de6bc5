/*
 * Inserts PushMessage objects into the `push` table for Room. createQuery returns an INSERT OR
 * REPLACE listing twenty-six columns, and bind fills placeholders 1 to 26 from one message in that
 * exact order. When a row with a conflicting key exists, it is deleted and the new row is written.
 * Room prepares the statement once and calls bind for each entity before executing it.
 * PushUpdateAdapter binds the same first twenty-six values in the same order, so a column change
 * must be made in both classes.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import entity.PushMessage;

public class PushInsertAdapter extends EntityInsertionAdapter<PushMessage> {
    public final PushMessageDaoImpl dao;

    public PushInsertAdapter(PushMessageDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override 
    public void bind(SupportSQLiteStatement statement, PushMessage value) {
        if (value.getX_mid() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.getX_mid());
        }
        statement.bindLong(2, value.getType());
        if (value.getAppid() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.getAppid());
        }
        // sound and viberate are booleans stored as 1 or 0, because SQLite has no boolean column
        // type.
        statement.bindLong(4, value.isSound() ? 1L : 0L);
        statement.bindLong(5, value.isViberate() ? 1L : 0L);
        if (value.getTitle() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, value.getTitle());
        }
        if (value.getDesc() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.getDesc());
        }
        if (value.getIconurl() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, value.getIconurl());
        }
        // expire is numeric but sits among the string columns, at position 9 of the column list,
        // so it is bound at index 9.
        statement.bindLong(9, value.getExpire());
        if (value.getContain() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value.getContain());
        }
        if (value.getContainexpression() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, value.getContainexpression());
        }
        if (value.getExclude() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, value.getExclude());
        }
        if (value.getExcludeexpression() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, value.getExcludeexpression());
        }
        if (value.getInstruction() == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, value.getInstruction());
        }
        if (value.getParam1() == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, value.getParam1());
        }
        if (value.getParam2() == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, value.getParam2());
        }
        if (value.getParam3() == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, value.getParam3());
        }
        if (value.getParam4() == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, value.getParam4());
        }
        // The four time columns and jobsplit are bound as longs at 19 to 23, executed at 24 as 1
        // or 0, and the two net-state columns at 25 and 26. The last index, 26, must equal the
        // number of `?` in createQuery.
        statement.bindLong(19, value.getClickTime());
        statement.bindLong(20, value.getNotifyTime());
        statement.bindLong(21, value.getUpdateTime());
        statement.bindLong(22, value.getReceiveTime());
        statement.bindLong(23, value.getJobsplit());
        statement.bindLong(24, value.isExecuted() ? 1L : 0L);
        statement.bindLong(25, value.getNotify_net_state());
        statement.bindLong(26, value.getClick_net_state());
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `push` (`x_mid`,`type`,`appid`,`sound`,`viberate`,`title`,`desc`,`iconurl`,`expire`,`contain`,`containexpression`,`exclude`,`excludeexpression`,`instruction`,`param1`,`param2`,`param3`,`param4`,`clickTime`,`notifyTime`,`updateTime`,`receiveTime`,`jobsplit`,`executed`,`notify_net_state`,`click_net_state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
