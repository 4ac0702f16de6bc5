/*
 * Room row in the me_center_ad table holding one ad item on top of the inherited ad fields: title,
 * icon URL, size text, a free text field, browser and scheme strings, and an update time. The
 * unique index on id allows one row per ad id.
 */
package app.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import cn.bralaro.arch.model.BaseXdAdsItem;

@Entity(tableName = "me_center_ad", indices = {@Index(value = "id", unique = true)})
public class MeCenterAd extends BaseXdAdsItem {
    // Title, icon URL and size are stored under these short column names; renaming them changes
    // the stored schema.
    @ColumnInfo(name = "a_na")
    public String title;
    @ColumnInfo(name = "a_iu")
    public String appIconUrl;
    @ColumnInfo(name = "a_sz")
    public String apkSize;
    public String text;
    public String browsers;
    public String schemes;
    public long updateTime;

    // A public no-argument constructor that lets Room create the instance before it fills the
    // public fields.
    public MeCenterAd() {
    }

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

    public String getText() {
        return text;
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

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
