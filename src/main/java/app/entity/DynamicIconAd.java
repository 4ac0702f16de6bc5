/*
 * Room row in the dynamic_icon table holding one ad item on top of the inherited ad fields: title,
 * icon URL, size text, browser and scheme strings, and an update time. The unique index on id
 * keeps one row per ad id, so inserting an existing id hits the unique constraint.
 */
package app.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import cn.bralaro.arch.model.BaseXdAdsItem;

@Entity(tableName = "dynamic_icon", indices = {@Index(value = "id", unique = true)})
public class DynamicIconAd extends BaseXdAdsItem {
    // Title, icon URL and size are stored under these short column names; renaming them changes
    // the stored schema.
    @ColumnInfo(name = "a_na")
    public String title;
    @ColumnInfo(name = "a_iu")
    public String appIconUrl;
    @ColumnInfo(name = "a_sz")
    public String apkSize;
    public String browsers;
    public String schemes;
    public long updateTime;

    public String getApkSize() {
        return apkSize;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getBrowsers() {
        return browsers;
    }

    public String getSchemes() {
        return schemes;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setBrowsers(String browsers) {
        this.browsers = browsers;
    }

    public void setSchemes(String schemes) {
        this.schemes = schemes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
