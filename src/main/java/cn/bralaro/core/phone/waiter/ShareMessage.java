/*
 * Builds and reads the file offers that peers exchange. A sender turns one of its own history
 * records into a message with fromSentTask. The receiver turns that message into a new receiving
 * record with toReceivedTask, taking the sender fields from the peer's connect info. To resume
 * unfinished receives, the receiver turns those records back into messages with
 * fromFileInformationForRangeTasks. The task id and file path pass unchanged through all three
 * steps, so both sides can match a message to the same task.
 */
package cn.bralaro.core.phone.waiter;

import android.text.TextUtils;
import android.text.format.Formatter;

import java.util.ArrayList;
import java.util.List;

import app.entity.HistoryEntity;
import app.transfer.ClientInfo;
import config.AdConfig;
import core.AppContext;

/** The message that offers one file to a peer (sent as JSON): what it is, where to fetch it, and who sends it. */
public class ShareMessage {
    private String category;
    /**
     * This is always the sender's own path: fromSentTask takes it from F_path, toReceivedTask
     * stores it as S_f_path, and the resume messages send S_f_path back.
     */
    private String file_path;
    private String res_name;
    private long file_size;
    private String package_name;
    private int version;
    private String ip_addr;
    private String spirit_name;
    /**
     * Only the resume messages set imei, to this device's id; messages from fromSentTask leave it
     * null.
     */
    private String imei;
    private String taskid;
    private String audioTitle;
    private String audioAlbum;
    private String icon_url;
    private String folder_info;
    private String aab_base_path;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setRes_name(String res_name) {
        this.res_name = res_name;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setIp_addr(String ip_addr) {
        this.ip_addr = ip_addr;
    }

    public void setSpirit_name(String spirit_name) {
        this.spirit_name = spirit_name;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public void setAudioAlbum(String audioAlbum) {
        this.audioAlbum = audioAlbum;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setFolder_info(String folder_info) {
        this.folder_info = folder_info;
    }

    public void setAab_base_path(String aab_base_path) {
        this.aab_base_path = aab_base_path;
    }

    public String getCategory() {
        return category;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getRes_name() {
        return res_name;
    }

    public long getFile_size() {
        return file_size;
    }

    public String getFolder_info() {
        return folder_info;
    }

    public String getImei() {
        return imei;
    }

    /** The message that offers a task of this device: the path is its own, which the receiver asks the server for. */
    public static ShareMessage fromSentTask(HistoryEntity task) {
        // The message's imei, ip_addr, spirit_name, audio fields and icon_url stay null here.
        ShareMessage message = new ShareMessage();
        message.setTaskid(task.getTaskid());
        message.setCategory(task.getF_category());
        message.setFile_path(task.getF_path());
        message.setRes_name(task.getF_display_name());
        message.setFile_size(task.getF_size());
        message.setPackage_name(task.getF_pkg_name());
        message.setVersion(task.getF_version_code());
        message.setFolder_info(task.getFolder_info());
        message.setAab_base_path(task.getAab_base_path());
        return message;
    }

    /** The receiving record of the offered file, in status 0, with the sender's details. */
    public HistoryEntity toReceivedTask(ClientInfo sender) {
        HistoryEntity history = new HistoryEntity();
        history.setChat_time();
        history.setC_direction(0);
        history.setTaskid(taskid);
        history.setF_category(category);
        history.setF_display_name(res_name);
        history.setS_f_path(file_path);
        history.setF_size(file_size);
        // The readable size is worked out here from file_size with the app context, so the record
        // can show it without formatting again.
        history.setF_size_str(Formatter.formatFileSize(AppContext.getInstance(), file_size));
        history.setF_pkg_name(package_name);
        history.setF_version_code(version);
        // An empty folder_info is stored as null, so the record never holds an empty string there.
        history.setFolder_info(TextUtils.isEmpty(folder_info) ? null : folder_info);
        history.setAab_base_path(aab_base_path);
        // The receiver name is this device's nickname; the message itself does not carry it.
        history.setR_name(AdConfig.getNickname());
        history.setStatus(0);
        // This reads sender without a null check, so sender must not be null.
        installSenderInfoFromOnlineFriendByConnectRequest(history, sender);
        return history;
    }

    /** The sender's details that the peer gave when it connected, copied onto a received record. */
    public static void installSenderInfoFromOnlineFriendByConnectRequest(HistoryEntity history, ClientInfo friend) {
        // Copies field by field and overwrites any sender values already on the record; being
        // static, it needs no message and works on any record.
        history.setS_name(friend.getNickname());
        history.setS_ip(friend.getIp());
        history.setS_device_id(friend.getImei());
        history.setC_session_id(friend.getSession());
        history.setS_brand(friend.getBd());
        history.setS_model(friend.getMl());
        history.setS_xversion(friend.getVersionCode());
        history.setS_xpkgname(friend.getPackageName());
        history.setS_xinit_channel(friend.getInitChn());
        history.setS_xcurr_channel(friend.getCurtChn());
        history.setS_gp_account(friend.getGpAccount());
        history.setS_android_id(friend.getAndroid_id());
        history.setS_did(friend.getD_id());
        history.setS_gaid(friend.getGaid());
        history.setS_mac(friend.getMac());
        history.setS_imei(friend.getReal_imei());
        history.setS_app_lg(friend.getApp_lg());
    }

    /** The messages that ask the sender to offer the unfinished received tasks again, under their task ids, to this device. */
    public static List<ShareMessage> fromFileInformationForRangeTasks(List<HistoryEntity> tasks) {
        // An empty task list gives an empty message list; each task gives exactly one message, in
        // the same order.
        List<ShareMessage> messages = new ArrayList<>();
        for (HistoryEntity task : tasks) {
            ShareMessage message = new ShareMessage();
            message.setTaskid(task.getTaskid());
            message.setCategory(task.getF_category());
            message.setFile_path(task.getS_f_path());
            message.setRes_name(task.getF_display_name());
            message.setFile_size(task.getF_size());
            message.setPackage_name(task.getF_pkg_name());
            message.setVersion(task.getF_version_code());
            // Unlike fromSentTask, aab_base_path is not copied, so resume messages carry it as
            // null.
            message.setFolder_info(task.getFolder_info());
            message.setImei(AdConfig.getDeviceId());
            messages.add(message);
        }
        return messages;
    }
}
