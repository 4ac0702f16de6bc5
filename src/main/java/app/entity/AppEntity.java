/*
 * Room row for an installed application, keyed by package name so each package has at most one
 * row. Alongside stored flags such as system, obb and like state, it carries in-memory state that
 * Room ignores (progress, upload flag, obb file list). toShareMessage turns it into an outgoing
 * share offer and upgrades it to a bundle offer when the peer supports that and split configs
 * exist. updateSendInfo fills a transfer history record through the folder handler before the
 * parent completes it.
 */
package app.entity;

import androidx.room.Entity;
import androidx.room.Ignore;

import clients.ClientManager;
import core.AppContext;
import config.AdConfig;
import app.file.base.ShareItem;
import app.net.IpUtils;
import util.IdGenerator;
import app.transfer.ClientInfo;
import app.transfer.HistoryFolderHandler;

import cn.bralaro.core.loadicon.LoadIconCate;
import cn.bralaro.core.phone.waiter.ShareMessage;

import java.util.List;

@Entity(tableName = "app", ignoredColumns = {"group_name"}, primaryKeys = "pkg_name")
public class AppEntity extends ShareItem {
    // Starts at -1 before any progress is set; this field is not stored.
    @Ignore
    public int progress = -1;
    public boolean oSys;
    @Ignore
    public boolean needActivate;
    @Ignore
    public boolean uploading;
    @Ignore
    public String obbResSize;
    @Ignore
    public boolean obbResIsCheck;
    @Ignore
    public List<String> obbFiles;
    public boolean obbApp;
    public boolean liked;
    public long likeCount;
    public String pkgNameVersionCode;

    public long getLikeCount() {
        return likeCount;
    }

    @Override
    public LoadIconCate getLoadCate() {
        // Always null, unlike the file-backed entities, which build an icon source from their
        // path.
        return null;
    }

    public List<String> getObbFiles() {
        return obbFiles;
    }

    public String getObbResSize() {
        return obbResSize;
    }

    public String getPkg_name_versioncode() {
        return pkgNameVersionCode;
    }

    public int getProgress() {
        return progress;
    }

    public boolean hasObbFiles() {
        // Returns false both for a null list and for an empty one.
        return obbFiles != null && !obbFiles.isEmpty();
    }

    public boolean isIs_liked() {
        return liked;
    }

    public boolean isNeedActivate() {
        return needActivate;
    }

    public boolean isO_sys() {
        return oSys;
    }

    public boolean isObbApp() {
        return obbApp;
    }

    public boolean isObbResIsCheck() {
        return obbResIsCheck;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setIs_liked(boolean b) {
        liked = b;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setNeedActivate(boolean needActivate) {
        this.needActivate = needActivate;
    }

    public void setO_sys(boolean b) {
        oSys = b;
    }

    public void setObbApp(boolean obbApp) {
        this.obbApp = obbApp;
    }

    public void setObbFiles(List<String> obbFiles) {
        this.obbFiles = obbFiles;
    }

    public void setObbResIsCheck(boolean obbResIsCheck) {
        this.obbResIsCheck = obbResIsCheck;
    }

    public void setObbResSize(String fileSize) {
        this.obbResSize = fileSize;
    }

    public void setPkg_name_versioncode(String pkg_name_versioncode) {
        this.pkgNameVersionCode = pkg_name_versioncode;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public ShareMessage toShareMessage(ClientInfo clientInfo) {
        ShareMessage shareMessage = new ShareMessage();
        shareMessage.setCategory(getCategory());
        shareMessage.setFile_path(getPath());
        shareMessage.setRes_name(getDisplay_name());
        shareMessage.setFile_size(getSize());
        // The name finally sent is the display name plus .apk, so "Notes" becomes "Notes.apk",
        // unless the bundle branch below renames it.
        shareMessage.setRes_name(getDisplay_name() + ".apk");
        shareMessage.setPackage_name(getPkg_name());
        shareMessage.setVersion(getVersion_code());

        // The bundle form is tried only when the client supports it and at least one config path
        // exists. Short-circuiting skips the length check when getConfig_paths() is null.
        if (ClientManager.supportAab(clientInfo) && getConfig_paths() != null && getConfig_paths().length > 0) {

            // A fresh handler is created on each call. Category and name switch to app_bundle and
            // .xab only if it reports success; otherwise the plain .apk offer stands.
            if (new HistoryFolderHandler().updateAppBundleInfo(shareMessage, getPath(), getConfig_paths())) {
                shareMessage.setCategory("app_bundle");
                shareMessage.setRes_name(getDisplay_name() + ".xab");
            }

        }

        // Sender address, nickname, device id and a new task id from IdGenerator are added last,
        // after the bundle decision.
        shareMessage.setIp_addr(IpUtils.getIpOnWifiAndAP(AppContext.getInstance()));
        shareMessage.setSpirit_name(AdConfig.getNickname());
        shareMessage.setImei(AdConfig.getDeviceId());
        shareMessage.setTaskid(IdGenerator.create());

        return shareMessage;
    }

    @Override
    public boolean updateSendInfo(HistoryEntity historyEntity, HistoryFolderHandler historyFolderHandler, ClientInfo userClientInfo) {
        historyEntity.setF_pkg_name(getPkg_name());
        historyEntity.setF_version_code(getVersion_code());
        historyEntity.setF_version_name(getVersion_name());
        // Unlike the package-file entity, the bundle handling here receives the split config paths
        // and the display name instead of a base archive path.
        historyFolderHandler.handleAppBundleApp(historyEntity, userClientInfo, getPath(), getConfig_paths(), getDisplay_name());
        historyFolderHandler.updateHotType(historyEntity, getHeaderType());
        historyFolderHandler.updateAppDisplayName(historyEntity);
        historyFolderHandler.updateAppSendScene(historyEntity, getSend_scene());
        return super.updateSendInfo(historyEntity, historyFolderHandler, userClientInfo);
    }
}
