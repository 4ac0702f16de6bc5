/*
 * Holds the fields shared by ad rows. It has no @Entity itself, so Room maps its fields as columns
 * of each entity class that extends it, such as SplashEntity.
 */
package cn.bralaro.arch.model;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

/**
 * The columns shared by the ad tables (splash_cover, dynamic_icon, exit_app_ad, me_center_ad): index_id is their
 * generated key, id the ad's own id.
 */
public class BaseXdAdsItem {
    /**
     * Room treats 0 as unset and lets SQLite assign the key on insert, so a new row should leave
     * index_id at 0.
     */
    @PrimaryKey(autoGenerate = true)
    public long index_id;
    /**
     * id has no key or unique rule here, so the same ad id may appear in several rows.
     */
    public long id;
    @ColumnInfo(name = "pic_u")
    public String picUrl;
    public String if_pa;
    public String open;
    public String url;
    @ColumnInfo(name = "end_t")
    public long endtime;
    @ColumnInfo(name = "im_url")
    public String impressionUrl;
    @ColumnInfo(name = "p_lst")
    public String pkgList;
    @ColumnInfo(name = "no_p_lst")
    public String noPkgList;
    /**
     * Stored in is_gp as an INTEGER, 0 or 1, as Room stores booleans.
     */
    @ColumnInfo(name = "is_gp")
    public boolean isAscribed;
    @ColumnInfo(name = "start_t")
    public long startTime;
    @ColumnInfo(name = "key_wd")
    public String keyWord;
    @ColumnInfo(name = "s_url")
    public String showUrl;
    @ColumnInfo(name = "c_url")
    public String clickUrl;
    public String createDate;

    public long getIndex_id() {
        return index_id;
    }

    public long getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getIf_pa() {
        return if_pa;
    }

    public String getOpen() {
        return open;
    }

    public String getUrl() {
        return url;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public String getPkgList() {
        return pkgList;
    }

    public String getNoPkgList() {
        return noPkgList;
    }

    public boolean getIsAscribed() {
        return isAscribed;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getCreateDate() {
        return createDate;
    }
}
