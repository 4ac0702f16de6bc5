/*
 * Represents a folder entry in the media-file hierarchy. It builds its icon-loading category from
 * its path and the "folder" type on first use, carries a boolean folder flag, and records send
 * history by delegating to the handler's folder update.
 */
package app.file.base;

import androidx.room.Ignore;

import cn.bralaro.core.loadicon.LoadIconCate;

import app.entity.HistoryEntity;

import app.transfer.ClientInfo;
import app.transfer.HistoryFolderHandler;

public class FolderItem extends MediaFile {

    @Ignore
    public LoadIconCate loadCate;

    public boolean appFolder;

    @Override
    public LoadIconCate getLoadCate() {
        // The category is built on the first call and reused afterwards, so a later path change
        // does not rebuild it; the field is @Ignore, so Room does not persist it.
        if (loadCate == null) {
            loadCate = new LoadIconCate(getPath(), "folder");
        }
        return loadCate;
    }

    public boolean isBralaro() {
        return appFolder;
    }

    public void setBralaro(boolean appFolder) {
        this.appFolder = appFolder;
    }

    @Override
    public boolean updateSendInfo(HistoryEntity historyEntity, HistoryFolderHandler handler, ClientInfo info) {
        return handler.updateFolderInfo(historyEntity);
    }

}
