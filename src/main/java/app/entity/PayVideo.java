package app.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "pay_video": paid-video records.
 */
@Entity(tableName = "pay_video")
public class PayVideo {
    /**
     * Left at zero before insert so Room assigns a new rowid. It is the only field without an
     * explicit column name, so its column is simply id.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "m_id")
    public String movieId;
    @ColumnInfo(name = "m_f_id")
    public String movieFileId;
    @ColumnInfo(name = "m_s")
    public String movieSrcSign;
    @ColumnInfo(name = "m_v")
    public String version;
    @ColumnInfo(name = "m_c_l")
    public String channel;
    /**
     * Several column names begin with an underscore. Queries must spell them exactly as written
     * here, since the Java field name is not the column name.
     */
    @ColumnInfo(name = "_f_n")
    public String movieName;
    @ColumnInfo(name = "_f_ph")
    public String moviePath;
    @ColumnInfo(name = "_f_dn")
    public long duration;
    @ColumnInfo(name = "_f_s")
    public long fileSize;
    @ColumnInfo(name = "_f_p_t")
    public long freePlayTime;
    @ColumnInfo(name = "_f_k")
    public String decodeKey;
    /**
     * Stored as a long rather than a boolean, so any numeric value can be written here, and code
     * reading it cannot assume only 0 and 1.
     */
    @ColumnInfo(name = "_i_p")
    public long hasPay;
    @ColumnInfo(name = "_p_c_t")
    public long playCount;
    @ColumnInfo(name = "_l_c_t")
    public long likeCount;
    @ColumnInfo(name = "_i_d")
    public long hasDownload;
    @ColumnInfo(name = "_i_e")
    public long hasExpired;
    /**
     * Held as a String, unlike the long-valued times elsewhere in this record, so comparisons on
     * it in SQL are text comparisons rather than numeric ones.
     */
    @ColumnInfo(name = "_e_t")
    public String expiredTime;
    @ColumnInfo(name = "_v_tm")
    public String movieValidTime;
    @ColumnInfo(name = "_f_t")
    public long type;
    @ColumnInfo(name = "_v_tp")
    public String videoType;
    @ColumnInfo(name = "_m_c_u")
    public String coverUrl;
    /**
     * The price columns differ in type: this one and moneyPrice are text, while disPrice is a
     * long.
     */
    @ColumnInfo(name = "_m_c_p")
    public String coinPrice;
    @ColumnInfo(name = "_m_d_p")
    public long disPrice;
    @ColumnInfo(name = "_u_l_t")
    public long lastUpdateTime;
    @ColumnInfo(name = "_l_p_t")
    public long lastPlayTime;
    @ColumnInfo(name = "_m_m_p")
    public String moneyPrice;
    @ColumnInfo(name = "_m_l_u")
    public String logoUrl;
    @ColumnInfo(name = "_f_u")
    public String userId;

    public long getId() {
        return id;
    }

    public String getMovieId() {
        return movieId;
    }

    public String getMovieFileId() {
        return movieFileId;
    }

    public String getMovieSrcSign() {
        return movieSrcSign;
    }

    public String getVersion() {
        return version;
    }

    public String getChannel() {
        return channel;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getMoviePath() {
        return moviePath;
    }

    public long getDuration() {
        return duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getFreePlayTime() {
        return freePlayTime;
    }

    public String getDecodeKey() {
        return decodeKey;
    }

    public long getHasPay() {
        return hasPay;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public long getHasDownload() {
        return hasDownload;
    }

    public long getHasExpired() {
        return hasExpired;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public String getMovieValidTime() {
        return movieValidTime;
    }

    public long getType() {
        return type;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCoinPrice() {
        return coinPrice;
    }

    public long getDisPrice() {
        return disPrice;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public String getMoneyPrice() {
        return moneyPrice;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getUserId() {
        return userId;
    }
}
