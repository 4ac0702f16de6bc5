/*
 * Room entity for rows of the "video" table, keyed by sys_files_id with a unique path; it adds a
 * duration column and a target directory to the shared item base. Before the base send-info update
 * runs it updates the history entry through the folder handler, and it builds its icon-loading
 * category lazily.
 */
package app.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import app.file.base.ShareItemBase;

import cn.bralaro.core.loadicon.LoadIconCate;

import app.transfer.ClientInfo;
import app.transfer.HistoryFolderHandler;

@Entity(tableName = "video", indices = {@Index(value = {"path"}, unique = true)}, primaryKeys = {"sys_files_id"})
public class Video extends ShareItemBase {
    // X  保存到哪个文件夹
    public String xDir;

    public long duration;

    @Override
    public boolean updateSendInfo(HistoryEntity historyEntity, HistoryFolderHandler historyFolderHandler, ClientInfo clientInfo) {
        // The three handler updates write to the history entry first, and the value returned is
        // whatever the base class's updateSendInfo decides.
        historyFolderHandler.updateVideoGroupName(historyEntity);
        historyFolderHandler.updateDownoadRcmType(historyEntity);
        historyFolderHandler.updateVideoDisplayName(historyEntity);

        return super.updateSendInfo(historyEntity, historyFolderHandler, clientInfo);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getX_dir() {
        return xDir;
    }

    public void setX_dir(String x_dir) {
        this.xDir = x_dir;
    }


    // @Ignore keeps this cached object out of the Room table.
    @Ignore
    public LoadIconCate loadCate;

    @Override
    public LoadIconCate getLoadCate() {
        // Built on the first call and reused afterwards, so the compat path is captured once and
        // later path changes do not reach the icon category.
        if (loadCate == null) {
            loadCate = new LoadIconCate(getCompatPath(), "video");
        }
        return loadCate;
    }
}
