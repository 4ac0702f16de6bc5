/*
 * Holds one file-transfer history record as a Room row in table new_history, together with a large
 * set of @Ignore fields that carry transfer progress and list-display state only while the object
 * lives in memory. senderCreateHistoryEntity and toHistoryItem build a sender-side record: they
 * stamp the time, the local device and app details, a new task id and, when a client is known, the
 * receiver's fields and a download URL. Status changes go through setStatus, which stamps the
 * finish time, or setStatusWithEvent, which also posts a FileInformationEvent and stamps the start
 * time. Icon descriptors for the history and progress lists are built lazily from fCategory and
 * the paths, then cached on the instance.
 */
package app.entity;

import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import apk.ApkPackageUtils;
import app.audio.AudioSupport;
import base.BaseRecord;
import category.AppCategory;
import config.AdConfig;
import cn.bralaro.core.loadicon.LoadIconCate;
import cn.bralaro.core.progress.FileInformationEvent;
import core.AppContext;
import base.StringRes;
import de.greenrobot.event.EventBus;
import download.SharedFileUrls;
import files.FileNameUtils;
import app.download.db.FolderStateInfo;
import handler.FileInfoEventHandler;
import app.icon.LoadCateMapper;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import logging.AppLogger;
import common.MediaUriUtils;
import model.Describable;
import app.transfer.ClientInfo;
import app.transfer.HistoryFolderHandler;
import category.FileCategories.AppNameChecker;
import util.DateFormatter;
import category.FileCategories;
import util.IdGenerator;
import utils.ResourceProvider;
import app.video.UnionVideoChecker;

@Entity(tableName = "new_history")
public class HistoryEntity extends BaseRecord implements Cloneable, Comparable<HistoryEntity>, Describable {

    /**
     * The category string chooses the branch in the name, save-name and icon methods below; the
     * values compared are "app", "app_bundle", "folder", "video", "audio", "image", "obb",
     * "name_card", "sms" and "phonecall".
     */
    public String fCategory = "";

    public String fDisplayName = "";

    public String fIconUrl;

    public long fSize = 0;
    public String fSizeStr;

    /**
     * With autoGenerate, Room assigns the row id on insert when the field is still 0.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    /**
     * Not persisted; increaseFinishied_size treats a value of 0 as "no bytes yet" when it decides
     * to fire the start status.
     */
    @Ignore public long finishedSize;

    public long cStartTime;
    public long cFinishTime;
    /**
     * senderCreateHistoryEntity sets this to 1. A value of 0 makes the avatar icon use sDeviceId
     * instead of rDeviceId, and the start status 1 instead of 4.
     */
    public int cDirection;
    public String sFPath;

    public String cTime;
    /**
     * Kept in step with cTime by setChat_time_long; only the formatted cTime is saved to the
     * table.
     */
    @Ignore public long chatTimeLong;
    public int cDeleted;
    public int cNet;

    public String fPath = "";

    public int nNet;
    public String pNetFirst;
    public String fMd;
    @Ignore public String fVideoGroupName;
    @Ignore public String headerDisplayName;
    @Ignore public String headerId;
    public int p2pVerifyStatus = AppCategory.DEFAULT_P2P_VERIFY_STATUS;

    public String sXinitChannel;
    public String sXcurrChannel;
    public String sXversion;
    public String sXpkgname;
    public String sModel;
    public String sBrand;
    @Ignore
    public boolean offer;
    public boolean bnl;
    @Ignore
    public String offerDes;
    @Ignore
    public String offerAlias;
    @Ignore
    public boolean offerDesExpansion;
    public String sName;
    @Ignore public String sIp;
    public String sDid;
    public String sImei;

    public String sMac;
    @Ignore public String rMac;
    public String sAndroidId;

    public String sGaid;

    public String sGpAccount;
    @Ignore public String rGpAccount;
    @Ignore public String rBrand;
    @Ignore public String rModel;
    public String rXversion;
    public String rXpkgname;
    public String sAppLg;
    public String rXinitChannel;
    public String rXcurrChannel;
    public String cMsgType;
    public String sDeviceId;

    @Ignore public boolean checked;

    @Ignore public String taskid = "";

    @Ignore public String friendIconUrl;
    @Ignore public int friendIconLoadingResId;

    @Ignore public String downloadUrl;


    public String rName;

    public String sOpn;
    public String sendScene;

    @Ignore public String rIp;

    public String rDeviceId;
    public String cSessionId;
    @Ignore public String rangVersion = "";
    /**
     * compareTo unboxes this value on both objects, so sorting a list in which any item has a null
     * order throws NullPointerException.
     */
    @Ignore public Integer progressUiOrder;
    public String cSdkInfo;
    public String fPkgName;
    public int fVersionCode;
    public String fVersionName;

    @Ignore public int folderFinishedFilesCount = 0;
    @Ignore public int folderContainsFilesCount = 0;

    @Ignore public boolean repeatTask;
    @Ignore public boolean friendsAppItem = false;
    @Ignore public boolean header;
    @Ignore public int headerContains;

    @Ignore public int headerStringResId;
    /**
     * Not persisted, so a loaded record reads 0 until a caller sets a status again.
     */
    @Ignore public int status = 0;
    public boolean exist = true;
    @Ignore public boolean needImport = true;
    @Ignore public boolean pause = false;
    @Ignore public boolean canceled = false;
    @Ignore public boolean rangeTask = false;
    @Ignore public int failureType = 0;
    @Ignore public float currentPrgress = 0f;
    @Ignore public float speed = 0f;

    @Ignore public String folderInfo;

    @Ignore public String audioTitle = "";

    @Ignore public String audioAlbum = "";
    @Ignore public Integer friendsAppUiTitleId;
    @Ignore public Integer kindsTitleId;

    @Ignore
    public String apkType;


    @Ignore
    public int installStatus = -1;
    public boolean canBeInstall = true;
    @Ignore public LinkedHashMap<String, FolderStateInfo> folderDetailInfos;

    public String aabBasePath;

    @Ignore
    public boolean needActivate;
    @Ignore
    public LoadIconCate progressLoadIconCate;
    @Ignore
    public LoadIconCate historyLoadCate;
    @Ignore
    public AppCategory appCate;

    @Ignore public LoadIconCate historyAvatarLoadIconCate;
    @Ignore public String obbAppPath;
    @Ignore public boolean obbApp;


    @Ignore public List<Integer> randomAvatars;
    /**
     * This static, mutable id is compared with the peer device id when choosing the avatar
     * category; changing it affects every instance.
     */
    @Ignore public static String pcDeviceId = "sc1377164770187";
    /**
     * Persisted create time, read and written through getF_create_time and setF_create_time.
     */
    public long fCreateTimeValue = 0;

    @Ignore public int dirtyData = 0;
    @Ignore public boolean obbImported;

    /**
     * For app categories, a non-empty alias wins only while the offer flag is set. Otherwise
     * "app_bundle" drops ".xab" and "app" drops ".apk"; for example, "Game.apk" in category "app"
     * gives "Game". String.replace removes every occurrence, so "a.apk.apk" gives "a". Other
     * categories return fDisplayName unchanged.
     */
    public String getCompatDisplayName() {

        if (AppNameChecker.isApp(fCategory)) {
            if (offer && !TextUtils.isEmpty(offerAlias)) {
                return offerAlias;
            }
            if(TextUtils.equals(fCategory,"app_bundle")){
                return fDisplayName.replace(".xab", "");
            }
            if(TextUtils.equals(fCategory,"app")){
                return fDisplayName.replace(".apk", "");
            }
        }
        return fDisplayName;
    }


    public HistoryEntity() {
    }

    /**
     * Object.clone copies the fields one by one, so the copy shares the same map, list and
     * LoadIconCate objects as the original. Changing folderDetailInfos or a cached icon through
     * one object is seen by the other.
     */
    @Override
    public HistoryEntity clone() {
        try {
            Object clone = super.clone();
            if (clone instanceof HistoryEntity) {
                return (HistoryEntity) clone;
            }
        } catch (CloneNotSupportedException e) {
            if (AppLogger.enabled) {
                AppLogger.d("clone", "file information not support clone");
            }
        }
        // When cloning fails, the method returns this same instance, so a caller that changes the
        // "copy" changes the original.
        return this;
    }

    /**
     * Narrows the result of FileCategories to five values: "image", "audio" and "video" pass
     * through, "apk" becomes "app", and an empty result or any other category becomes "other".
     */
    public static String getCategory(String fileName) {
        String cate = FileCategories.getCate(fileName);
        if (TextUtils.isEmpty(cate)) {
            return "other";
        }else {
            if("image".equals(cate)){
                return "image";
            }else if("audio".equals(cate)){
                return "audio";
            }else if("video".equals(cate)){
                return "video";
            }else if("apk".equals(cate)){
                return "app";
            }else {
                return "other";
            }
        }
    }

    /**
     * UUID.toString gives 36 characters with four hyphens; removing them leaves a 32-character hex
     * id that is random on each call.
     */
    public static String getMyTaskId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Built only on the first call and cached afterwards. The id is taken from the sender when
     * direction is 0, otherwise from the receiver. Because && binds tighter than ||, the test
     * reads (id non-null and starts with "PC") or id equals pcDeviceId. A null id fails both
     * parts, since equals(null) is false, and gets "avatar".
     */
    private void initHistory_avatar_load_icon_cate() {

        if (historyAvatarLoadIconCate == null) {
            String d = cDirection == 0 ? sDeviceId : rDeviceId;
            historyAvatarLoadIconCate =
                    LoadIconCate.create(
                            d,
                            d != null && d.startsWith("PC") || pcDeviceId.equals(d)
                                    ? "history_pc_photo" : "avatar", false);
        }
    }

    /**
     * Cached after the first call, so later changes to fPath, fCategory or aabBasePath do not
     * change the returned descriptor.
     */
    private void initHistory_load_cate() {

        if (historyLoadCate == null) {
            if (TextUtils.equals(fCategory, "folder")) {
                historyLoadCate = new LoadIconCate(getF_path(), "folder");
            } else if (TextUtils.equals(fCategory, "app_bundle")) {
                // A bundle that is not installed is keyed by fPath joined directly to aabBasePath.
                // An installed one falls back to the same lookup by file name as the other
                // categories.
                if (!isInstalledAppBundle()) {
                    historyLoadCate = new LoadIconCate(getF_path() + getAab_base_path(), "app_bundle");
                } else {
                    // When the path is a media URI, the display name decides the load category,
                    // because the URI string is not used as a file name.
                    historyLoadCate = new LoadIconCate(getF_path(), LoadCateMapper.getLoadCateByFileName(MediaUriUtils.isMediaUri(getF_path()) ? getF_display_name() : getF_path()));
                }
            } else {
                historyLoadCate = new LoadIconCate(getF_path(), LoadCateMapper.getLoadCateByFileName(MediaUriUtils.isMediaUri(getF_path()) ? getF_display_name() : getF_path()));
            }
        }
    }

    /**
     * A bundle counts as installed when its path equals its base path. TextUtils.equals also
     * returns true when both are null, so a record with neither set is treated as installed.
     */
    private boolean isInstalledAppBundle() {
        return TextUtils.equals(getF_path(), getAab_base_path());
    }

    /**
     * The caller supplies the file fields. The method sets direction 1 and the current chat time,
     * and fills the sender fields from Build, the app's version and package, and AdConfig
     * channels. Without a client, status is set to 101 and no receiver fields or download URL are
     * filled in.
     */
    public static HistoryEntity senderCreateHistoryEntity(ClientInfo client,
                                                          String serverIp,
                                                          String fCategory,
                                                          String f_path,
                                                          long f_size,
                                                          String fSizeStr,
                                                          String fDisplayName,
                                                          long fCreateTime,
                                                          String fPkgName,
                                                          int fVersionCode,
                                                          String fVersionName,
                                                          String sOpn) {

        if (AppLogger.enabled) {
            AppLogger.d("HistoryEntity", "senderCreateHistoryEntity pkgName=" + fPkgName + ",versionName=" + fVersionName + ",versionCode=" + fVersionCode);
        }

        HistoryEntity historyEntity = new HistoryEntity();
        historyEntity.setChat_time_long(System.currentTimeMillis());
        historyEntity.setF_category(fCategory);
        historyEntity.setF_path(f_path);
        historyEntity.setC_direction(1);
        historyEntity.setF_size(f_size);
        // Only an empty or null size string is replaced; it is then formatted from f_size using
        // the app context's locale.
        if (TextUtils.isEmpty(fSizeStr))
            historyEntity.setF_size_str(Formatter.formatFileSize(AppContext.getInstance(), f_size));
        else
            historyEntity.setF_size_str(fSizeStr);
        historyEntity.setF_create_time(fCreateTime);
        historyEntity.setF_display_name(fDisplayName);
        historyEntity.setChecked(false);
        // Both times stay 0 until setStatus or setStatusWithEvent stamps them.
        historyEntity.setC_start_time(0);
        historyEntity.setC_finish_time(0);

        // The task id must be set here, before the client branch, because the download URL built
        // below includes getTaskid().
        historyEntity.setTaskid(IdGenerator.create());
        historyEntity.setS_brand(Build.BRAND);
        historyEntity.setS_model(Build.MODEL);
        historyEntity.setS_xversion(ApkPackageUtils.getMyVersionCode(AppContext.getInstance()));
        historyEntity.setS_xinit_channel(AdConfig.getAppChannel());
        historyEntity.setS_xcurr_channel(AdConfig.getCurrentChannel());
        historyEntity.setS_xpkgname(AppContext.getInstance().getPackageName());
        historyEntity.setS_ip(serverIp);
        historyEntity.setF_pkg_name(fPkgName);
        historyEntity.setF_version_code(fVersionCode);
        historyEntity.setF_version_name(fVersionName);
        historyEntity.setC_deleted(0);
        historyEntity.setC_net(0);
        historyEntity.setS_opn(sOpn);
        // setStatus is used here rather than setStatusWithEvent, so creating a record never posts
        // an event.
        if (client == null) {
            historyEntity.setStatus(101);
        } else {
            historyEntity.setStatus(0);
            historyEntity.setR_device_id(client.getImei());
            historyEntity.setR_name(client.getNickname());
            historyEntity.setR_ip(client.getIp());
            // The URL is built from serverIp, the new task id and this record's path, so it is
            // unique to this record.
            historyEntity.setDownloadUrl(SharedFileUrls.downloadSharedFileUrl(AppContext.getInstance(), serverIp, historyEntity.getTaskid(), historyEntity.getF_path()));
            historyEntity.setC_session_id(client.getSession());
        }
        return historyEntity;
    }


    public String getF_path() {
        return fPath;
    }

    public String getS_f_path() {
        return sFPath;
    }

    public int getC_direction() {
        return cDirection;
    }

    public void setS_f_path(String sFPath) {
        this.sFPath = sFPath;
    }

    public void setC_direction(int cDirection) {
        this.cDirection = cDirection;
    }

    public String getF_md() {
        return fMd;
    }

    public String getS_name() {
        return sName;
    }

    public String getS_imei() {
        return sImei;
    }

    public String getS_mac() {
        return sMac;
    }

    public String getR_mac() {
        return rMac;
    }

    public String getS_android_id() {
        return sAndroidId;
    }

    public String getS_gaid() {
        return sGaid;
    }

    public String getS_gp_account() {
        return sGpAccount;
    }

    public String getR_gp_account() {
        return rGpAccount;
    }

    public String getR_brand() {
        return rBrand;
    }

    public String getR_model() {
        return rModel;
    }

    public String getR_xversion() {
        return rXversion;
    }

    public String getR_xpkgname() {
        return rXpkgname;
    }

    public void setS_name(String sName) {
        this.sName = sName;
    }

    public void setS_imei(String sImei) {
        this.sImei = sImei;
    }

    public void setS_mac(String sMac) {
        this.sMac = sMac;
    }

    public void setR_mac(String rMac) {
        this.rMac = rMac;
    }

    public void setS_android_id(String s) {
        this.sAndroidId = s;
    }

    public void setS_gaid(String s) {
        this.sGaid = s;
    }

    public void setS_gp_account(String sGpAccount) {
        this.sGpAccount = sGpAccount;
    }

    public void setR_gp_account(String s) {
        this.rGpAccount = s;
    }

    public void setR_brand(String rBrand) {
        this.rBrand = rBrand;
    }

    public void setR_model(String rModel) {
        this.rModel = rModel;
    }

    public void setR_xversion(String rXversion) {
        this.rXversion = rXversion;
    }

    public void setR_xpkgname(String rXpkgname) {
        this.rXpkgname = rXpkgname;
    }

    public boolean isHotSharing() {
        return false;
    }

    public void setF_icon_url(String fIconUrl) {
        this.fIconUrl = fIconUrl;
    }

    public String getF_icon_url() {
        return fIconUrl;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getTaskid() {
        return taskid;
    }

    public String getS_ip() {
        return sIp;
    }

    public void setS_ip(String ip) {
        this.sIp = ip;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getC_deleted() {
        return cDeleted;
    }

    public void setC_deleted(int cDeleted) {
        this.cDeleted = cDeleted;
    }

    public int getC_net() {
        return cNet;
    }

    public void setC_net(int cNet) {
        this.cNet = cNet;
    }

    public int getN_net() {
        return nNet;
    }

    public void setN_net(int nNet) {
        this.nNet = nNet;
    }

    public String getP_net_first() {
        return pNetFirst;
    }

    public void setP_net_first(String pNetFirst) {
        this.pNetFirst = pNetFirst;
    }

    public void setF_md(String genMD5FromFilePath) {
        this.fMd = genMD5FromFilePath;
    }

    public void setS_app_lg(String lg) {
        sAppLg = lg;
    }

    public String getS_app_lg() {
        return sAppLg;
    }

    public void setR_xinit_channel(String channel) {
        rXinitChannel = channel;
    }

    public String getR_xinit_channel() {
        return rXinitChannel;
    }

    public void setR_xcurr_channel(String curr_channel) {
        rXcurrChannel = curr_channel;
    }

    public String getR_xcurr_channel() {
        return rXcurrChannel;
    }

    public void setS_opn(String s) {
        this.sOpn = s;
    }

    public String getS_opn() {
        return sOpn;
    }

    public void setS_brand(String brand) {
        sBrand = brand;
    }

    public String getS_brand() {
        return sBrand;
    }

    public void setS_model(String model) {
        sModel = model;
    }

    public String getS_model() {
        return sModel;
    }

    public void setS_xversion(String s) {
        sXversion = s;
    }

    public String getS_xversion() {
        return sXversion;
    }

    public void setS_xinit_channel(String s) {
        sXinitChannel = s;
    }

    public String getS_xinit_channel() {
        return sXinitChannel;
    }

    public void setS_xcurr_channel(String s) {
        sXcurrChannel = s;
    }

    public String getS_xcurr_channel() {
        return sXcurrChannel;
    }

    public void setS_xpkgname(String s) {
        sXpkgname = s;
    }

    public String getS_xpkgname() {
        return sXpkgname;
    }

    public String getR_name() {
        return rName;
    }

    public void setR_name(String rName) {
        this.rName = rName;
    }

    public String getS_did() {
        return sDid;
    }

    public String getS_device_id() {
        return sDeviceId;
    }

    public void setS_device_id(String sDeviceId) {
        this.sDeviceId = sDeviceId;
    }

    public void setS_did(String sDid) {
        this.sDid = sDid;
    }

    /**
     * Orders items by progressUiOrder alone. Two items with equal orders compare as 0, and a null
     * order on either side throws.
     */
    @Override
    public int compareTo(@NonNull HistoryEntity o) {
        return this.progressUiOrder.compareTo(o.progressUiOrder);
    }

    public String getR_device_id() {
        return rDeviceId;
    }

    public void setR_device_id(String rDeviceId) {
        this.rDeviceId = rDeviceId;
    }

    public void setC_session_id(String cSessionId) {
        this.cSessionId = cSessionId;
    }

    public String getC_session_id() {
        return cSessionId;
    }

    /**
     * For name_card, sms, audio and phonecall, the name comes from the last segment of sFPath:
     * "/x/y/rec.mp3" gives "rec.mp3", and a path with no slash is used whole, since lastIndexOf
     * returns -1. Other categories use fDisplayName. sFPath must be non-null for every category,
     * because substring runs before the branch.
     */
    public String getRelativeSaveName() {
        String fCategory;
        String savePath;
        String fDisplayName;
        fCategory = getF_category();
        savePath = getS_f_path();
        fDisplayName = getF_display_name();

        String name = savePath.substring(savePath.lastIndexOf("/") + 1);
        if (TextUtils.equals(fCategory, "name_card") ||
                TextUtils.equals(fCategory, "sms") ||
                TextUtils.equals(fCategory, "audio") ||
                TextUtils.equals(fCategory, "phonecall")
        ) {
            // Folders pass false as the second argument, and every other branch passes true.
            return FileNameUtils.changeFileNameIfIsInvalid(name, true);
        } else if (TextUtils.equals(fCategory, "folder")) {
            return FileNameUtils.changeFileNameIfIsInvalid(fDisplayName, false);
        } else if (TextUtils.equals(fCategory, "app_bundle")) {
            return FileNameUtils.changeFileNameIfIsInvalid(fDisplayName, true);
        } else {
            return FileNameUtils.changeFileNameIfIsInvalid(fDisplayName, true);
        }
    }

    public void setF_create_time(long value) {
        this.fCreateTimeValue = value;
    }

    public long getF_create_time() {
        return fCreateTimeValue;
    }

    public long getF_size() {
        return fSize;
    }

    /**
     * Synchronized so that concurrent progress updates do not lose additions. The first call,
     * while the count is still 0, moves the status to 1 or 4 by direction. If a call adds 0, the
     * check fires again on the next call, but setStatusWithEvent posts nothing when the status is
     * unchanged.
     */
    synchronized public void increaseFinishied_size(long finishied_size) {
        if (this.finishedSize == 0) {
            setStatusWithEvent(getC_direction() == 0 ? 1 : 4);
        }
        this.finishedSize += finishied_size;
    }


    public String getObbAppPath() {
        return obbAppPath;
    }

    public void setFinished_size(long finished_size) {
        this.finishedSize = finished_size;
    }

    public long getFinished_size() {
        return finishedSize;
    }

    /**
     * Uses the same direction-to-status mapping as the first progress update, so calling both
     * posts only one event.
     */
    public void startTansfer() {
        setStatusWithEvent(getC_direction() == 0 ? 1 : 4);
    }

    public void setFriends_app_ui_title_id(Integer friendsAppUiTitleId) {
        this.friendsAppUiTitleId = friendsAppUiTitleId;
    }

    public Integer getFriends_app_ui_title_id() {
        return friendsAppUiTitleId;
    }

    public boolean isFriendsAppItem() {
        return friendsAppItem;
    }

    public void setFriendsAppItem(boolean friendsAppItem) {
        this.friendsAppItem = friendsAppItem;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public int getHeader_contains() {
        return headerContains;
    }

    public void setHeader_contains(int headerContains) {
        this.headerContains = headerContains;
    }

    public int getHeader_string_res_id() {
        return headerStringResId;
    }

    public void setHeader_string_res_id(int headerStringResId) {
        this.headerStringResId = headerStringResId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The finish time is stamped whenever status 2 or 3 is set, even if the status was already
     * that value, so repeating the call moves the finish time forward.
     */
    public void setStatus(int status) {
        this.status = status;

        if (status == 2 || status == 3) {
            setC_finish_time(System.currentTimeMillis());
        }
    }

    /**
     * An event is posted only when the status actually changes. When the sender name equals the
     * from-PC string resource, FileInfoEventHandler gets the event first, and then it is posted on
     * the default EventBus.
     */
    public void setStatusWithEvent(int newStatus) {
        int oldStatus = this.status;
        setStatus(newStatus);

        if (AppLogger.enabled) {
            AppLogger.e("FileInformation", "old status:" + oldStatus + " new status: " + newStatus);
        }
        FileInformationEvent informationEvent = null;
        if (this.status != oldStatus) {
            if (AppLogger.enabled) {
                AppLogger.d("FileInformation", "Post FileInformationEvent: status:" + this.status + " Path: " + getF_path());
            }
            informationEvent = new FileInformationEvent(this, true);
            //检测是否从pc来
            if (TextUtils.equals(getS_name(), ResourceProvider.getInstance().getString(StringRes.cn_bralaro_core_from_pc))) {
                FileInfoEventHandler.getInstance().handFileInformationEvent(informationEvent);
            }
            EventBus.getDefault().post(informationEvent);
            // The start time is set only after the post, so subscribers that run during the post
            // still read the earlier start time.
            if (this.status == 1 || this.status == 4) {
                setC_start_time(System.currentTimeMillis());
            }
        }

    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    /**
     * Needs both flags: needImport defaults to true, so the result follows obbApp until
     * updateNeedImport clears it.
     */
    public boolean isNeedImport() {
        return obbApp && needImport;
    }

    /**
     * Returns true only when the value changed, so callers can skip a refresh when it did not.
     */
    public boolean updateNeedImport(boolean need) {
        if (this.needImport != need) {
            this.needImport = need;
            return true;
        }
        return false;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public boolean isRepeatTask() {
        return repeatTask;
    }

    public void setRepeatTask(boolean repeatTask) {
        this.repeatTask = repeatTask;
    }

    public String getFriend_icon_url() {
        return friendIconUrl;
    }

    public void setFriend_icon_url(String url) {
        this.friendIconUrl = url;
    }

    public int getFriend_icon_loading_res_id() {
        return friendIconLoadingResId;
    }

    public void setFriend_icon_loading_res_id(int loadingResId) {
        this.friendIconLoadingResId = loadingResId;
    }

    public int getFolder_finished_files_count() {
        return folderFinishedFilesCount;
    }

    public void setFolder_finished_files_count(int folderFinishedFilesCount) {
        this.folderFinishedFilesCount = folderFinishedFilesCount;
    }

    public int getFolder_contains_files_count() {
        return folderContainsFilesCount;
    }

    public void setFolder_contains_files_count(int folderContainsFilesCount) {
        this.folderContainsFilesCount = folderContainsFilesCount;
    }

    public int getFailure_type() {
        return failureType;
    }

    public void setFailure_type(int failureType) {
        this.failureType = failureType;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isCanceled() {
        return canceled;
    }


    public void setF_path(String fPath) {
        this.fPath = fPath;
    }

    public void setF_size(long fSize) {
        this.fSize = fSize;
    }

    public boolean isRangeTask() {
        return rangeTask;
    }

    public void setRangeTask(boolean rangeTask) {
        this.rangeTask = rangeTask;
    }

    public void setCurrent_prgress(float current_prgress) {
        this.currentPrgress = current_prgress;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public float getCurrent_prgress() {
        return currentPrgress;
    }

    public long getChat_time_long() {
        return chatTimeLong;
    }

    /**
     * Keeps the persisted cTime string formatted from the same millis, so the two never disagree
     * after this setter.
     */
    public void setChat_time_long(long chat_time_long) {
        this.chatTimeLong = chat_time_long;
        this.setC_time(DateFormatter.getHistoryDateFormat(chat_time_long));
    }

    public String getF_category() {
        return fCategory;
    }

    public void setF_category(String fCategory) {
        this.fCategory = fCategory;
    }

    /**
     * Union videos and supported audio files show the path without its extension. Every other case
     * returns fPath as it is.
     */
    public String getShowPath() {
        if (TextUtils.equals("video", fCategory) && UnionVideoChecker.getInstance().isUnionVideo(fPath)) {
            return FileNameUtils.getNameNoExtension(fPath);
        } else if (TextUtils.equals("audio", fCategory) && AudioSupport.isSupportAudio(fPath)) {
            return FileNameUtils.getNameNoExtension(fPath);
        }
        return fPath;
    }

    /**
     * Audio names come from the file name in fPath with the supported suffix removed, not from
     * fDisplayName. Union videos strip the extension from fDisplayName.
     */
    public String getShowName() {
        if (TextUtils.equals("video", fCategory) && UnionVideoChecker.getInstance().isUnionVideo(fPath)) {
            return FileNameUtils.getNameNoExtension(fDisplayName);
        } else if (TextUtils.equals("audio", fCategory) && AudioSupport.isSupportAudio(fPath)) {
            return AudioSupport.getFileNameWithoutSupportAudioSux(FileNameUtils.getFileNameByAbsolutePath(fPath));
        }
        return fDisplayName;
    }


    public void setC_time(String cTime) {
        this.cTime = cTime;
    }

    public void setChat_time() {
        this.setChat_time_long(System.currentTimeMillis());
    }

    public String getC_time() {
        return cTime;
    }


    public void setF_display_name(String fDisplayName) {
        this.fDisplayName = fDisplayName;
    }

    public void setF_size_str(String fSizeStr) {
        this.fSizeStr = fSizeStr;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public void setAudioAlbum(String audioAlbum) {
        this.audioAlbum = audioAlbum;
    }

    public String getF_display_name() {
        return fDisplayName;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public String getAudioAlbum() {
        return audioAlbum;
    }

    public String getF_size_str() {
        return fSizeStr;
    }

    public void setKinds_title_id(Integer kinds_title_id) {
        this.kindsTitleId = kinds_title_id;
    }

    public Integer getKinds_title_id() {
        return kindsTitleId;
    }

    public int getP2pVerifyStatus() {
        return p2pVerifyStatus;
    }

    public void setP2pVerifyStatus(int p2p_verify_status) {
        this.p2pVerifyStatus = p2p_verify_status;
    }

    public void setR_ip(String r_ip) {
        rIp = r_ip;
    }

    public String getR_ip() {
        return rIp;
    }

    public String getRangVersion() {
        return rangVersion;
    }

    public void setRangVersion(String rangVersion) {
        this.rangVersion = rangVersion;
    }

    public void setProgress_ui_order(Integer progressUiOrder) {
        this.progressUiOrder = progressUiOrder;
    }

    public Integer getProgress_ui_order() {
        return progressUiOrder;
    }


    public void setC_sdk_info(String c_sdk_info) {
        this.cSdkInfo = c_sdk_info;
    }

    public String getC_sdk_info() {
        return cSdkInfo;
    }

    public void setHeader_display_name(String headerDisplayName) {
        this.headerDisplayName = headerDisplayName;
    }

    public void setHeader_id(String headerId) {
        this.headerId = headerId;
    }

    public String getHeader_display_name() {
        return headerDisplayName;
    }

    public String getHeader_id() {
        return headerId;
    }

    public void setC_msg_type(String msg_type) {
        cMsgType = msg_type;
    }

    public String getC_msg_type() {
        return cMsgType;
    }

    public LinkedHashMap<String, FolderStateInfo> getFolderDetailInfos() {
        return folderDetailInfos;
    }

    public void setFolderDetailInfos(LinkedHashMap<String, FolderStateInfo> folderDetailInfos) {
        this.folderDetailInfos = folderDetailInfos;
    }

    public String getSend_scene() {
        return sendScene;
    }

    public void setSend_scene(String send_scene) {
        this.sendScene = send_scene;
    }

    public String getFolder_info() {
        return folderInfo;
    }

    public void setFolder_info(String folderInfo) {
        this.folderInfo = folderInfo;
    }

    public void setC_start_time(long c_start_time) {
        this.cStartTime = c_start_time;
    }

    public long getC_start_time() {
        return cStartTime;
    }

    public void setC_finish_time(long c_finish_time) {
        this.cFinishTime = c_finish_time;
    }

    public long getC_finish_time() {
        return cFinishTime;
    }

    public String getApk_type() {
        return apkType;
    }

    public void setApk_type(String apkType) {
        this.apkType = apkType;
    }

    public int getInstallStatus() {
        return installStatus;
    }

    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }

    public void setCanBeInstall(boolean canBeInstall) {
        this.canBeInstall = canBeInstall;
    }

    public boolean canBeInstall() {
        return canBeInstall;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getF_video_group_name() {
        return fVideoGroupName;
    }

    public void setF_video_group_name(String fVideoGroupName) {
        this.fVideoGroupName = fVideoGroupName;
    }

    public String getF_pkg_name() {
        return fPkgName;
    }

    public void setF_pkg_name(String fPkgName) {
        this.fPkgName = fPkgName;
    }

    public int getF_version_code() {
        return fVersionCode;
    }

    public void setF_version_code(int fVersionCode) {
        this.fVersionCode = fVersionCode;
    }

    public String getF_version_name() {
        return fVersionName;
    }

    public void setF_version_name(String fVersionName) {
        this.fVersionName = fVersionName;
    }

    /**
     * Builds the avatar descriptor on first access, then returns the cached one.
     */
    public LoadIconCate getHistory_avatar_load_icon_cate() {
        initHistory_avatar_load_icon_cate();
        return historyAvatarLoadIconCate;
    }

    /**
     * Builds the history icon descriptor on first access, then returns the cached one.
     */
    public LoadIconCate getHistory_load_cate() {
        initHistory_load_cate();
        return historyLoadCate;
    }

    public String getAab_base_path() {
        return aabBasePath;
    }

    public void setAab_base_path(String aabBasePath) {
        this.aabBasePath = aabBasePath;
    }

    public boolean isNeedActivate() {
        return needActivate;
    }

    public void setNeedActivate(boolean needActivate) {
        this.needActivate = needActivate;
    }
    /**
     * Shares the progressLoadIconCate cache with getProgressLoadIconCateByFilePath. The category
     * is fixed by whichever call creates it first; later calls only replace the URI when it
     * differs.
     */
    public LoadIconCate getLoadIconCate(String obbAppPath, String fCategoryByFileName) {
        if (progressLoadIconCate == null) {
            progressLoadIconCate = LoadIconCate.create(obbAppPath, fCategoryByFileName);
        }
        if(!TextUtils.equals(obbAppPath, progressLoadIconCate.getUri())){
            progressLoadIconCate.setUri(obbAppPath);
        }
        return progressLoadIconCate;
    }

    /**
     * The category is chosen once, when the cache is empty, from fCategory. Folders, videos,
     * audio, images and apps are first keyed by display name, and "obb" by obbAppPath. The URI is
     * then brought back in line with the current paths on every call.
     */
    public LoadIconCate getProgressLoadIconCateByFilePath() {
        if (progressLoadIconCate == null) {
            if (TextUtils.equals(getF_category(), "folder")) { //文件夹
                progressLoadIconCate = LoadIconCate.create(getF_display_name(), "folder");
            } else if (TextUtils.equals(getF_category(), "app_bundle")) {
                if (!isInstalledAppBundle()) {
                    progressLoadIconCate = LoadIconCate.create(getF_path() + getAab_base_path(), "app_bundle");
                } else {
                    progressLoadIconCate = LoadIconCate.create(getAab_base_path(), "app_bundle");
                }
            } else if (TextUtils.equals(getF_category(), "video")) { //视频
                progressLoadIconCate = LoadIconCate.create(getF_display_name(), "video");
            } else if (TextUtils.equals(getF_category(), "audio")) { //音乐
                progressLoadIconCate = LoadIconCate.create(getF_display_name(), "audio");
            } else if (TextUtils.equals(getF_category(), "image")) { //图片
                progressLoadIconCate = LoadIconCate.create(getF_display_name(), "image");
            } else if (TextUtils.equals(getF_category(), "app")) { //应用
                progressLoadIconCate = LoadIconCate.create(getF_display_name(), "apk");
            } else if (TextUtils.equals(getF_category(), "obb")) {
                progressLoadIconCate = LoadIconCate.create(getObbAppPath(), "apk");
            } else {//other
                progressLoadIconCate = LoadIconCate.create(getF_display_name());
            }
        }

        // A non-empty fPath that differs from the cached URI replaces it. For a bundle that is not
        // installed, the stored URI is fPath joined to aabBasePath, which never equals fPath
        // alone, so the URI is rewritten on each call.
        if (!TextUtils.isEmpty(getF_path()) && !TextUtils.equals(getF_path(), progressLoadIconCate.getUri())) {
            if (TextUtils.equals(getF_category(), "app_bundle")) {
                if (!isInstalledAppBundle()) {
                    progressLoadIconCate.setUri(getF_path() + getAab_base_path());
                } else {
                    progressLoadIconCate.setUri(getF_path());
                }
            } else {
                progressLoadIconCate.setUri(getF_path());
            }
        }

        // Applied last, so for obb records a non-empty obbAppPath overrides whatever the fPath
        // step just set.
        if (TextUtils.equals(getF_category(), "obb") && !TextUtils.isEmpty(getObbAppPath())) {
            progressLoadIconCate.setUri(getObbAppPath());
        }

        return progressLoadIconCate;
    }

    public void setObbApp(boolean obbApp) {
        this.obbApp = obbApp;
    }

    public void setObbAppPath(String obbAppPath) {
        this.obbAppPath = obbAppPath;
    }

    public boolean isObbApp() {
        return obbApp;
    }

    public void setBnl(boolean bnl) {
        this.bnl = bnl;
    }

    public boolean isBnl() {
        return bnl;
    }

    public void setRandomAvatars(List<Integer> randomAvatars) {
        this.randomAvatars = randomAvatars;
    }

    public List<Integer> getRandomAvatars() {
        return randomAvatars;
    }

    public int getDirtyData() {
        return dirtyData;
    }

    public void setDataDirty(int dirtyData) {
        this.dirtyData = dirtyData;
    }

    public AppCategory getAppCate(){
        if(appCate==null){
            appCate = new AppCategory();
        }
        return appCate;
    }

    public boolean isOfferDesExpansion(){
        return offerDesExpansion;
    }
    public boolean isOffer(){
        return offer;
    }
    public String getOfferDes(){
        return offerDes;
    }
    public String getOfferAlias(){
        return offerAlias;
    }

    public void setOffer(boolean offer){
        this.offer = offer;
    }
    public void setOfferDes(String des){
        this.offerDes = des;
    }
    public void setOfferAlias(String offerAlias){
       this.offerAlias = offerAlias;
    }
    public void setOfferDesExpansion(boolean expansion){
        offerDesExpansion = expansion;
    }


    public boolean isObbImported() {
        return obbImported;
    }

    public void setObbImported(boolean obbImported) {
        this.obbImported = obbImported;
    }

    // Builds a sender-side history record from this item; null when the folder info cannot be filled in
    public HistoryEntity toHistoryItem(ClientInfo client, String serverIp) {
        // Only the file fields passed here and sOpn are copied into the fresh record. Fields such
        // as aabBasePath, offer data and obb state are not copied, which is why the bundle checks
        // below read this item rather than the copy.
        HistoryEntity historyEntity = senderCreateHistoryEntity(client, serverIp, getF_category(), getF_path(), getF_size(),
                getF_size_str(), getF_display_name(), getF_create_time(), getF_pkg_name(), getF_version_code(),
                getF_version_name(), getS_opn());
        HistoryFolderHandler folderHandler = new HistoryFolderHandler();
        // The copy is dropped if the folder info cannot be filled in, so callers must handle a
        // null return.
        if (!folderHandler.updateFolderInfo(historyEntity)) {
            return null;
        }
        // Installed bundles pass the package's config paths from ApkPackageUtils; bundles that are
        // not installed pass this item's base path instead.
        if (TextUtils.equals("app_bundle", historyEntity.getF_category())) {
            if (isInstalledAppBundle()) {
                folderHandler.handleAppBundleApp(historyEntity, client, getF_path(),
                        ApkPackageUtils.getAppConfigPaths(AppContext.getInstance(), getF_pkg_name()), getF_display_name());
            } else {
                folderHandler.handleAppBundleApk(historyEntity, client, getF_path(), getAab_base_path());
            }
        }
        // The display-name and video-group updates run for every category, after any bundle
        // handling.
        folderHandler.updateAppDisplayName(historyEntity);
        folderHandler.updateVideoGroupName(historyEntity);
        return historyEntity;
    }

}
