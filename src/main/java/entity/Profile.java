/*
 * Room entity with one row per device id, read and written through its public fields. Each column
 * carries its field's name, so renaming a field changes the schema and needs a migration.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "profile": one row per peer device, keyed by its device id; the avatar is stored as bytes.
 */
@Entity(tableName = "profile")
public class Profile {
    /**
     * Room needs the primary key to be non-null.
     */
    @PrimaryKey
    @NonNull
    public String device_id;
    /**
     * Room stores the byte array as a BLOB column.
     */
    public byte[] avatar;
    public long device_type;
    public String nick_name;
    public int connect_times;
    public long last_connect_date;
    public int deleted;
    public String mac;
    public String _u_id;
    public int avatar_change_flag;

    public String getDevice_id() {
        return device_id;
    }

    public byte[] getAvatar() {
        return avatar;
    }

    public long getDevice_type() {
        return device_type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getConnect_times() {
        return connect_times;
    }

    public long getLast_connect_date() {
        return last_connect_date;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getMac() {
        return mac;
    }

    public String get_u_id() {
        return _u_id;
    }

    public int getAvatar_change_flag() {
        return avatar_change_flag;
    }
}
