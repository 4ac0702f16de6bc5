/*
 * Maps rows of an FTS4 virtual table, so its text columns can be searched with full-text MATCH
 * queries as well as read like an ordinary table. Every field has both a public field and a
 * setter, and Room fills the fields directly.
 */
package app.entity;

import androidx.room.Entity;
import androidx.room.Fts4;
import androidx.room.PrimaryKey;

/** Room full-text table "app_name_match": the names an installed app is found by in a search. */
@Fts4
@Entity(tableName = "app_name_match")
public class AppNameMatchEntity {
    /**
     * Room requires an FTS entity's primary key to be this rowid field. Left at zero, SQLite
     * assigns one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long rowid;
    public String pkg_name;
    public String app_name;
    public String app_name_search_key;
    public String like_key;

    public long getRowid() {
        return rowid;
    }

    public void setRowid(long rowid) {
        this.rowid = rowid;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_name_search_key() {
        return app_name_search_key;
    }

    public void setApp_name_search_key(String app_name_search_key) {
        this.app_name_search_key = app_name_search_key;
    }

    public String getLike_key() {
        return like_key;
    }

    public void setLike_key(String like_key) {
        this.like_key = like_key;
    }
}
