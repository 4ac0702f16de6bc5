/*
 * Room row for a video tied to a separate package, storing duration, that package name and two
 * check flags, plus an in-memory state object. The union helpers read that state and fall back to
 * an empty path or false while it is null, so they can be called before setSituation without a
 * null check. Show name, show path and title all drop the extension. updateSendInfo adds
 * video-specific history fields before the parent runs.
 */
package app.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import app.file.base.ShareItemBase;
import app.transfer.ClientInfo;
import app.transfer.HistoryFolderHandler;
import app.union.UnionVideoState;
import files.FileNameUtils;

import cn.bralaro.core.loadicon.LoadIconCate;

@Entity(tableName = "union_video", primaryKeys = "sys_files_id", indices = @Index(value = "path", unique = true))
public class UnionVideoEntity extends ShareItemBase {


    public long duration;
    public String unionPackageName;

    public boolean checkedDuration;
    public boolean legality;
    @Ignore
    public LoadIconCate loadCate;
    @Ignore
    public UnionVideoState situation;//对应的联盟视频状态

    /**
     * This is the only constructor, so every instance, including those Room creates, starts with
     * legality true until a stored value or setLegality replaces it.
     */
    public UnionVideoEntity() {
        legality = true;
    }


    public boolean isCheckedDuration() {
        return checkedDuration;
    }

    @Override
    public boolean updateSendInfo(HistoryEntity historyEntity, HistoryFolderHandler historyFolderHandler, ClientInfo userClientInfo) {
        // Group name, recommendation type and display name are updated in that order before the
        // parent completes the record.
        historyFolderHandler.updateVideoGroupName(historyEntity);
        historyFolderHandler.updateDownoadRcmType(historyEntity);
        historyFolderHandler.updateVideoDisplayName(historyEntity);
        return super.updateSendInfo(historyEntity, historyFolderHandler, userClientInfo);
    }

    public void setCheckedDuration(boolean checkedDuration) {
        this.checkedDuration = checkedDuration;
    }

    public boolean isLegality() {
        return legality;
    }

    public void setLegality(boolean legality) {
        this.legality = legality;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public LoadIconCate getLoadCate() {
        if (loadCate == null) {
            loadCate = new LoadIconCate(getCompatPath(), "video");
        }
        return loadCate;
    }


    @Override
    public String getShowName() {
        return FileNameUtils.getNameNoExtension(getDisplay_name());
    }

    @Override
    public String getShowPath() {
        return FileNameUtils.getNameNoExtension(getPath());
    }

    public UnionVideoState getSituation() {
        return situation;
    }

    /**
     * Applies the same extension removal to the inherited title, so callers see the title without
     * its extension.
     */
    @Override
    public String getTitle() {
        return FileNameUtils.getNameNoExtension(super.getTitle());
    }

    public String getUnionApkPath() {
        // Returns an empty string, not null, when no state has been attached.
        return situation != null ? situation.getUnionVideoApkPath() : "";
    }

    public String getUnionPackageName() {
        return unionPackageName;
    }


    public boolean isUnionApkCanUpdate() {
        return situation != null && situation.isUnionApkCanUpdate();
    }

    public boolean isUnionApkInstalled() {
        return situation != null && situation.isUnionApkInstalled();
    }

    public boolean isUnionVideoAndFlagCanShow() {
        return situation != null && situation.isUnionVideoAndFlagCanShow();

    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSituation(UnionVideoState situation) {
        this.situation = situation;
    }


    public void setUnionPackageName(String unionPackageName) {
        this.unionPackageName = unionPackageName;
    }


}
