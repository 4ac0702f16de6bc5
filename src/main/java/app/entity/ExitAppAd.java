/*
 * Room row in the exit_app_ad table holding one ad item on top of the inherited ad fields: title,
 * icon URL, size text, a free text field, browser and scheme strings, and an update time. The
 * unique index on id allows one row per ad id. All fields are public and are mirrored by plain
 * getters and setters, which add no checks or conversions.
 */
package app.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import cn.bralaro.arch.model.BaseXdAdsItem;

@Entity(tableName = "exit_app_ad", indices = {@Index(value = "id", unique = true)})
public class ExitAppAd extends BaseXdAdsItem {
    // Title, icon URL and size are stored under these short column names; renaming them changes
    // the stored schema.
    @ColumnInfo(name = "a_na")
    public String title;
    @ColumnInfo(name = "a_iu")
    public String appIconUrl;
    @ColumnInfo(name = "a_sz")
    public String apkSize;
    // Stored under its own field name, unlike the three shortened columns above.
    public String text;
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

    // Lists only the fields declared in this class; inherited ad fields are left out of the text.
    @Override
    public String toString() {
        return "ExitAppAdEntity{" +
                "browsers='" + browsers + '\'' +
                ", schemes='" + schemes + '\'' +
                ", updateTime=" + updateTime +
                ", title='" + title + '\'' +
                ", appIconUrl='" + appIconUrl + '\'' +
                ", apkSize='" + apkSize + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
