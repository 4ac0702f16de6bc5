/*
 * Saves Profile objects into the `profile` table for Room. createQuery gives an INSERT OR REPLACE
 * over ten columns, and bind copies one Profile into the ten placeholders in that same order. A
 * Profile that conflicts on a unique or primary key column overwrites the whole stored row.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import entity.Profile;

public class ProfileInsertAdapter extends EntityInsertionAdapter<Profile> {
    public final ProfileDaoImpl dao;

    public ProfileInsertAdapter(ProfileDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override 
    public void bind(SupportSQLiteStatement statement, Profile value) {
        if (value.getDevice_id() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.getDevice_id());
        }
        // The avatar is bound with bindBlob, making it the only BLOB column here; a null avatar
        // becomes SQL NULL.
        if (value.getAvatar() == null) {
            statement.bindNull(2);
        } else {
            statement.bindBlob(2, value.getAvatar());
        }
        statement.bindLong(3, value.getDevice_type());
        if (value.getNick_name() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.getNick_name());
        }
        // connect_times, last_connect_date, deleted and avatar_change_flag are bound with bindLong
        // and have no null branch, so indices 5 to 7 and 10 are always set.
        statement.bindLong(5, value.getConnect_times());
        statement.bindLong(6, value.getLast_connect_date());
        statement.bindLong(7, value.getDeleted());
        if (value.getMac() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, value.getMac());
        }
        if (value.get_u_id() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, value.get_u_id());
        }
        statement.bindLong(10, value.getAvatar_change_flag());
    }

    @Override 
    public String createQuery() {
        return "INSERT OR REPLACE INTO `profile` (`device_id`,`avatar`,`device_type`,`nick_name`,`connect_times`,`last_connect_date`,`deleted`,`mac`,`_u_id`,`avatar_change_flag`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }
}
