/*
 * Base for every local file item. It holds the shared Room columns, and createEntityFromFile turns
 * a FileUtils file into the subclass that matches its type. getCompatPath picks the path a reader
 * should open. Subclasses supply the icon category and may refuse to be sent by overriding
 * updateSendInfo. The checked flag is selection state kept in memory only.
 */
package app.file.base;

import android.text.TextUtils;

import androidx.room.Ignore;

import app.entity.ApkEntity;
import app.entity.HistoryEntity;
import app.file.model.ApkFileItem;
import app.transfer.ClientInfo;
import app.transfer.HistoryFolderHandler;
import cn.bralaro.core.loadicon.LoadIconCate;
import category.FileCategories;
import core.AppContext;
import model.Describable;
import storage.FileUtils;

/**
 * A file on this device as the local tables store it (apk, app, audio, photo, video, union_video, file): the
 * fields are the Room columns that the table adapters bind.
 */
public abstract class MediaFile extends ListItem implements Describable {
    public long sys_files_id;
    public String path;
    public String display_name;
    public String title;
    public long ct_time;
    public long size;
    public String file_size_str;
    public String category;
    public String owner_pkg;
    public String p_dir_name;
    public String p_dir_path;
    public String media_uri;
    public boolean hidden;
    public boolean nomedia;
    public String group_name;
    public String createDate;

    @Ignore
    public boolean checked;

    /**
     * FileBrowserScreen compares getCate() of this result with "folder" to pick the folder icon.
     */
    public abstract LoadIconCate getLoadCate();

    /** The item of a file that a folder listing shows: a folder, an APK ("app"), or any other file by its category. */
    public static MediaFile createEntityFromFile(FileUtils file) {
        MediaFile entity;
        String category;
        if (file.isDirectory()) {
            entity = new FolderItem();
            category = "folder";
        } else {
            // FileCategories names the category from the file name. Only "apk" gets an ApkEntity,
            // with the category renamed to "app"; every other file becomes an ApkFileItem that
            // keeps the category as given.
            category = FileCategories.getCate(file.getName());
            if ("apk".equals(category)) {
                entity = new ApkEntity();
                category = "app";
            } else {
                entity = new ApkFileItem();
            }
        }
        // The path is taken from file.getUri(), while display_name and title both get the bare
        // name.
        entity.setPath(file.getUri());
        entity.setDisplay_name(file.getName());
        entity.setTitle(file.getName());
        entity.setCategory(category);
        entity.setHidden(file.isHidden());
        entity.setSize(file.length());
        // ct_time holds the last-modified time as FileUtils reports it.
        entity.setCt_time(file.lastModified());
        return entity;
    }

    /** The path to read the file by: its media URI under scoped storage, else its path. */
    public String getCompatPath() {
        // The media URI is used only when it is non-empty and the app runs under scoped storage as
        // AppContext checks it. In every other case, including an empty media_uri, the plain path
        // is returned.
        if (!TextUtils.isEmpty(media_uri) && AppContext.isAndroidQAndTargetQAndNoStorageLegacy()) {
            return media_uri;
        }
        return path;
    }

    /**
     * Lists show display_name by default, and getShowPath shows path; subclasses may override
     * either.
     */
    public String getShowName() {
        return getDisplay_name();
    }

    public String getShowPath() {
        return getPath();
    }

    /** Fills the sender's history record of this file before it is offered; false when it can't be sent. */
    public boolean updateSendInfo(HistoryEntity historyEntity, HistoryFolderHandler historyFolderHandler, ClientInfo clientInfo) {
        // The base accepts every file and leaves the record untouched. A subclass that returns
        // false here makes FileBrowserScreen.send drop the item.
        return true;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getSys_files_id() {
        return sys_files_id;
    }

    public void setSys_files_id(long sys_files_id) {
        this.sys_files_id = sys_files_id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCt_time() {
        return ct_time;
    }

    public void setCt_time(long ct_time) {
        this.ct_time = ct_time;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFile_size_str() {
        return file_size_str;
    }

    public void setFile_size_str(String file_size_str) {
        this.file_size_str = file_size_str;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getOwner_pkg() {
        return owner_pkg;
    }

    public void setOwner_pkg(String owner_pkg) {
        this.owner_pkg = owner_pkg;
    }

    public String getP_dir_name() {
        return p_dir_name;
    }

    public void setP_dir_name(String p_dir_name) {
        this.p_dir_name = p_dir_name;
    }

    public String getP_dir_path() {
        return p_dir_path;
    }

    public void setP_dir_path(String p_dir_path) {
        this.p_dir_path = p_dir_path;
    }

    public String getMedia_uri() {
        return media_uri;
    }

    public void setMedia_uri(String media_uri) {
        this.media_uri = media_uri;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isNomedia() {
        return nomedia;
    }

    public void setNomedia(boolean nomedia) {
        this.nomedia = nomedia;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
