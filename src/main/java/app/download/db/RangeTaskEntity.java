/*
 * Defines the Room table "range", with one row per resumable download task keyed by taskId. Room
 * maps each public field to the column named in its @ColumnInfo. The snake_case accessors are how
 * RangeTaskRepository fills a row from a HistoryEntity and reads it back into one when tasks are
 * restored.
 */
package app.download.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "range")
public class RangeTaskEntity {

    /**
     * Every repository update and delete goes by this key. It is copied from
     * HistoryEntity.getTaskid() when a row is built and written back with setTaskid() on restore.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "t1_i3")
    public String taskId;

    /**
     * The repository sets this from System.currentTimeMillis() at conversion time, so it holds
     * epoch milliseconds of when the row was built on the disk thread.
     */
    @ColumnInfo(name = "h_t")
    public long happenTime;

    /**
     * Copied from HistoryEntity.getF_size(). On restore it becomes F_size and is also turned into
     * the human-readable size string.
     */
    @ColumnInfo(name = "t1_s4")
    public long totalSize;

    /**
     * Copied from HistoryEntity.getRangVersion() and written back with setRangVersion() on
     * restore.
     */
    @ColumnInfo(name = "e2_t4")
    public String rangeVersion;

    @ColumnInfo(name = "c1_g4")
    public String category;

    /**
     * Holds the sender's device id from HistoryEntity.getS_device_id(). The repository passes a
     * friend device id to the DAO when it loads rows to restore.
     */
    @ColumnInfo(name = "d5_i3_f8")
    public String deviceIdFrom;

    @ColumnInfo(name = "i5_u8")
    public String iconUrl;

    /**
     * The repository's conversion never sets any of the fx* fields. Unless other code writes them,
     * the long ones stay 0 and the strings stay null.
     */
    @ColumnInfo(name = "m3_i4")
    public String fxMovieId;

    @ColumnInfo(name = "m8_f2_i0")
    public String fxMovieFileId;

    @ColumnInfo(name = "t3_c3")
    public long fxTransferCount;

    @ColumnInfo(name = "p1_c2")
    public long fxPlayCount;

    @ColumnInfo(name = "e1_t1")
    public long fxExpiredTime;

    /**
     * A plain int flag. The repository's updatePause forwards its int to the DAO unchanged, and
     * the accessors for this field are named getFx_task_pause and setFx_task_pause.
     */
    @ColumnInfo(name = "t1_p1")
    public int taskPause;

    /**
     * Reached through getFx_resolution and setFx_resolution, whose names do not match the field.
     */
    @ColumnInfo(name = "r1_l1")
    public String resolution;

    /**
     * On restore the repository keeps a row only if this path is empty or starts with the current
     * root folder.
     */
    @ColumnInfo(name = "f3_p8")
    public String filePath;

    /**
     * Always set to 0 by the repository's conversion.
     */
    @ColumnInfo(name = "f3_t9")
    public int fileType;

    /**
     * Filled from HistoryEntity.getS_f_path() and restored with setS_f_path().
     */
    @ColumnInfo(name = "f5_p6_p7")
    public String filePathProvenance;

    /**
     * On restore an empty string here is turned into null before it is handed to
     * HistoryEntity.setFolder_info().
     */
    @ColumnInfo(name = "f9_i2")
    public String folderInfo;

    @ColumnInfo(name = "f3_p6_p7")
    public long fxFilePrice;

    @ColumnInfo(name = "f4_d1_p1")
    public long fxFileDisPrice;

    @ColumnInfo(name = "o1_n2")
    public String fxOrigin;

    @ColumnInfo(name = "f5_d2")
    public long fxFileDuration;

    @ColumnInfo(name = "f6_d1_u1")
    public String fxFileDownloadUrl;

    @ColumnInfo(name = "f7_t1")
    public long fxFreeTime;

    @ColumnInfo(name = "f8_c1")
    public String fxFileCode;

    @ColumnInfo(name = "f6_n1")
    public String fileName;

    /**
     * Reached through getS_opn and setS_opn.
     */
    @ColumnInfo(name = "opn")
    public String sOpn;

    @ColumnInfo(name = "s5_b7")
    public String senderBrand;

    @ColumnInfo(name = "s7_m8")
    public String senderModel;

    @ColumnInfo(name = "a6_p6_n6")
    public String apkPkgName;

    /**
     * Stored as an int, as taken from HistoryEntity.getF_version_code().
     */
    @ColumnInfo(name = "f8_v8_c8")
    public int apkVersionCode;



    /**
     * The accessors use snake_case names that often differ from their fields. For example,
     * getFx_resolution reads resolution and getTotal_size reads totalSize. The repository calls
     * these names, so renaming one means updating its callers as well.
     */
    public long getHappen_time() {
        return happenTime;
    }

    public void setHappen_time(long happenTime) {
        this.happenTime = happenTime;
    }

    public String getS_opn() {
        return sOpn;
    }

    public void setS_opn(String sOpn) {
        this.sOpn = sOpn;
    }

    public String getSender_brand() {
        return senderBrand;
    }

    public void setSender_brand(String senderBrand) {
        this.senderBrand = senderBrand;
    }

    public String getSender_model() {
        return senderModel;
    }

    public void setSender_model(String senderModel) {
        this.senderModel = senderModel;
    }

    public String getRangeVersion() {
        return rangeVersion;
    }

    public void setRangeVersion(String rangeVersion) {
        this.rangeVersion = rangeVersion;
    }

    public String getTask_id() {
        return taskId;
    }

    public void setTask_id(String taskId) {
        this.taskId = taskId;
    }

    public String getFile_name() {
        return fileName;
    }

    public void setFile_name(String fileName) {
        this.fileName = fileName;
    }

    public long getTotal_size() {
        return totalSize;
    }

    public void setTotal_size(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getFile_path() {
        return filePath;
    }

    public void setFile_path(String filePath) {
        this.filePath = filePath;
    }

    public String getFile_path_provenance() {
        return filePathProvenance;
    }

    public void setFile_path_provenance(String filePathProvenance) {
        this.filePathProvenance = filePathProvenance;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getFile_type() {
        return fileType;
    }

    public void setFile_type(int fileType) {
        this.fileType = fileType;
    }

    public String getDevice_id_from() {
        return deviceIdFrom;
    }

    public void setDevice_id_from(String deviceIdFrom) {
        this.deviceIdFrom = deviceIdFrom;
    }

    public String getFolder_info() {
        return folderInfo;
    }

    public void setFolder_info(String folderInfo) {
        this.folderInfo = folderInfo;
    }

    public long getFx_file_price() {
        return fxFilePrice;
    }

    public void setFx_file_price(long fxFilePrice) {
        this.fxFilePrice = fxFilePrice;
    }

    public long getFx_file_dis_price() {
        return fxFileDisPrice;
    }

    public void setFx_file_dis_price(long fxFileDisPrice) {
        this.fxFileDisPrice = fxFileDisPrice;
    }

    public String getFx_origin() {
        return fxOrigin;
    }

    public void setFx_origin(String fxOrigin) {
        this.fxOrigin = fxOrigin;
    }

    public long getFx_file_duration() {
        return fxFileDuration;
    }

    public void setFx_file_duration(long fxFileDuration) {
        this.fxFileDuration = fxFileDuration;
    }

    public String getFx_file_download_url() {
        return fxFileDownloadUrl;
    }

    public void setFx_file_download_url(String fxFileDownloadUrl) {
        this.fxFileDownloadUrl = fxFileDownloadUrl;
    }

    public long getFx_free_time() {
        return fxFreeTime;
    }

    public void setFx_free_time(long fxFreeTime) {
        this.fxFreeTime = fxFreeTime;
    }

    public String getFx_file_code() {
        return fxFileCode;
    }

    public void setFx_file_code(String fxFileCode) {
        this.fxFileCode = fxFileCode;
    }

    public String getFx_resolution() {
        return resolution;
    }

    public void setFx_resolution(String resolution) {
        this.resolution = resolution;
    }

    public String getFx_movie_id() {
        return fxMovieId;
    }

    public void setFx_movie_id(String fxMovieId) {
        this.fxMovieId = fxMovieId;
    }

    public String getFx_movie_file_id() {
        return fxMovieFileId;
    }

    public void setFx_movie_file_id(String fxMovieFileId) {
        this.fxMovieFileId = fxMovieFileId;
    }

    public long getFx_expired_time() {
        return fxExpiredTime;
    }

    public void setFx_expired_time(long fxExpiredTime) {
        this.fxExpiredTime = fxExpiredTime;
    }

    public int getFx_task_pause() {
        return taskPause;
    }

    public void setFx_task_pause(int taskPause) {
        this.taskPause = taskPause;
    }

    public String getApk_pkg_name() {
        return apkPkgName;
    }

    public void setApk_pkg_name(String apkPkgName) {
        this.apkPkgName = apkPkgName;
    }

    public int getApk_version_code() {
        return apkVersionCode;
    }

    public void setApk_version_code(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
    }

    public void setIcon_url(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIcon_url() {
        return iconUrl;
    }

    public long getFx_transfer_count() {
        return this.fxTransferCount;
    }

    public void setFx_transfer_count(long fxTransferCount) {
        this.fxTransferCount = fxTransferCount;
    }

    public long getFx_play_count() {
        return this.fxPlayCount;
    }

    public void setFx_play_count(long fxPlayCount) {
        this.fxPlayCount = fxPlayCount;
    }

}
