/*
 * Room row for a generic file, keyed by sys_files_id with a unique path. It picks its icon source
 * by the kind of path it holds and adds file-specific steps to the transfer history record.
 */
package app.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import app.file.base.MediaFile;
import app.icon.LoadCateMapper;
import common.MediaUriUtils;
import app.transfer.ClientInfo;
import app.transfer.HistoryFolderHandler;

import cn.bralaro.core.loadicon.LoadIconCate;

@Entity(tableName = "file", primaryKeys = "sys_files_id", indices = @Index(value = "path", unique = true))
public class FileEntity extends MediaFile {
    @Ignore
    public LoadIconCate loadCate;
    /**
     * localType starts at -1 and bigFile at false; both are stored as columns.
     */
    public int localType = -1;
    public boolean bigFile = false;

    @Override
    public LoadIconCate getLoadCate() {
        if (loadCate == null) {
            // Tree URIs get the single-argument form, while ordinary paths use the compatible path
            // with a category mapped from the file name. The result is cached after the first
            // call.
            if (MediaUriUtils.isTreeUri(getPath())) {
                loadCate = new LoadIconCate(getPath());
            } else {
                loadCate = new LoadIconCate(getCompatPath(), LoadCateMapper.getLoadCateByFileName(getPath()));
            }
        }
        return loadCate;
    }

    public int getLocalType() {
        return localType;
    }

    public boolean isBigFile() {
        return bigFile;
    }

    public void setBigFile(boolean bigFile) {
        this.bigFile = bigFile;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    @Override
    public boolean updateSendInfo(HistoryEntity historyEntity, HistoryFolderHandler historyFolderHandler, ClientInfo userClientInfo) {
        // Display name and video group name are updated before the parent finishes the record.
        historyFolderHandler.updateAppDisplayName(historyEntity);
        historyFolderHandler.updateVideoGroupName(historyEntity);
        return super.updateSendInfo(historyEntity, historyFolderHandler, userClientInfo);
    }
}
