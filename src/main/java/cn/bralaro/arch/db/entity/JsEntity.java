package cn.bralaro.arch.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "fins_js": one script per category, with its version, address and key.
 */
@Entity(tableName = "fins_js")
public class JsEntity {
    @PrimaryKey
    @NonNull
    public String cate;
    public String ver;
    public String url;
    public String k;

    public String getCate() {
        return cate;
    }

    public String getVer() {
        return ver;
    }

    public String getUrl() {
        return url;
    }

    public String getK() {
        return k;
    }
}
