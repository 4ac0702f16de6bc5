/*
 * Maps one row of the app_activate table, keyed by package name, so the table can never hold two
 * rows for the same package. Most fields carry an explicit column name, so SQL queries must use
 * those short names rather than the Java field names. Fields without one, such as path, md5 and
 * n_net, keep their own name as the column.
 */
package app.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "app_activate": one row per package, with its install and activation times and scenes.
 */
@Entity(tableName = "app_activate")
public class ActivateRecord {
    @PrimaryKey
    @NonNull
    public String pkg;
    public String path;
    /**
     * Renaming any column here changes the table schema. Because Room checks the stored schema
     * against these entities, that needs a new database version and a migration.
     */
    @ColumnInfo(name = "c_in_tm")
    public long clickInstallTime;
    @ColumnInfo(name = "in_tm")
    public long installedTime;
    @ColumnInfo(name = "up_tm")
    public long updateTime;
    @ColumnInfo(name = "is_bun")
    public boolean bundle;
    /**
     * Stored as an integer 0 or 1, and false by default on a newly built record.
     */
    @ColumnInfo(name = "is_ac_te")
    public boolean hasActivate;
    @ColumnInfo(name = "p_d_ct")
    public long privateDirCreateTime;
    @ColumnInfo(name = "c_at_tm")
    public long clickActiveTime;
    @ColumnInfo(name = "v_nm")
    public String versionName;
    @ColumnInfo(name = "v_cd")
    public String versionCode;
    @ColumnInfo(name = "in_sn")
    public String installScene;
    @ColumnInfo(name = "at_sn")
    public String activateScene;
    public String md5;
    public String des;
    public String name;
    public long n_net;
    @ColumnInfo(name = "at_ty")
    public String activateType;

    public String getPkg() {
        return pkg;
    }

    public String getPath() {
        return path;
    }

    public long getClickInstallTime() {
        return clickInstallTime;
    }

    public long getInstalledTime() {
        return installedTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isBundle() {
        return bundle;
    }

    public boolean isHasActivate() {
        return hasActivate;
    }

    public long getPrivateDirCreateTime() {
        return privateDirCreateTime;
    }

    public long getClickActiveTime() {
        return clickActiveTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getInstallScene() {
        return installScene;
    }

    public String getActivateScene() {
        return activateScene;
    }

    public String getMd5() {
        return md5;
    }

    public String getDes() {
        return des;
    }

    public String getName() {
        return name;
    }

    public long getN_net() {
        return n_net;
    }

    public String getActivateType() {
        return activateType;
    }
}
