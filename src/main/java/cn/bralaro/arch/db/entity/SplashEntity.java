package cn.bralaro.arch.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import cn.bralaro.arch.model.BaseXdAdsItem;

/**
 * Room table "splash_cover": a splash ad with its display time and how often it was shown.
 */
@Entity(tableName = "splash_cover")
public class SplashEntity extends BaseXdAdsItem {
    public long time;
    @ColumnInfo(name = "s_c")
    public long showed_count;

    public long getTime() {
        return time;
    }

    public long getShowed_count() {
        return showed_count;
    }
}
