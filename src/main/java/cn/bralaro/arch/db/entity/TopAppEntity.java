/*
 * A plain Room row for a recommended app: its public fields map to columns of top_app, and the
 * getters and setters read and write them without checks.
 */
package cn.bralaro.arch.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * Room table "top_app": one row per recommended app, keyed by package name, in the order it was stored.
 */
@Entity(tableName = "top_app")
public class TopAppEntity {
    /**
     * pkg is the primary key and cannot be null, so inserting another row with the same pkg
     * conflicts with the stored one.
     */
    @PrimaryKey
    @NonNull
    public String pkg;
    /**
     * size is kept as text, not as a number of bytes.
     */
    public String size;
    public String icon;
    public String desc;
    public String apkurl;
    public long like_count;
    /**
     * Stored in column is_inst, so queries must use that name rather than installed.
     */
    @ColumnInfo(name = "is_inst")
    public boolean installed;
    /**
     * Room cannot store a List on its own, so the database holding this entity needs a registered
     * type converter for List<Integer>.
     */
    public List<Integer> randomAvatars;
    public String name;

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public long getLike_count() {
        return like_count;
    }

    public void setLike_count(long like_count) {
        this.like_count = like_count;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public List<Integer> getRandomAvatars() {
        return randomAvatars;
    }

    public void setRandomAvatars(List<Integer> randomAvatars) {
        this.randomAvatars = randomAvatars;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
