/*
 * Defines one row of folder_state_info, keyed by the string _key and grouped by task through t_id,
 * holding the path, tag, size, downloaded flag and real path of one child file; Room fills and
 * reads it through the get_ and set_ accessors.
 */
package app.download.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "folder_state_info")
public class FolderStateInfo {
    /**
     * Derives a key from relativePath followed by childFileSize: for example, "a/b" and 10 give
     * "a/b10", whose String hashCode is written in hex. A negative hash gives eight hex digits, a
     * null path contributes the text "null", and two files with the same path and size always get
     * the same key.
     */
    public static   @NonNull
    String generateKey(FolderStateInfo folderStateInfo) {
        return Integer.toHexString((folderStateInfo.relativePath + folderStateInfo.childFileSize).hashCode());
    }

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "_key")
    public String key;

    @ColumnInfo(name = "t_id")
    public String taskId;
    @ColumnInfo(name = "relative_path")
    public String relativePath;
    @ColumnInfo(name = "e_tag")
    public String eTag;

    @ColumnInfo(name = "child_file_size")
    public long childFileSize;
    @ColumnInfo(name = "downloaded")
    public boolean downloaded;
    @ColumnInfo(name = "real_path")
    public String realPath;

    @NonNull
    public String get_key() {
        return key;
    }

    public void set_key(@NonNull String key) {
        this.key = key;
    }

    public String getT_id() {
        return taskId;
    }

    public void setT_id(@NonNull String taskId) {
        this.taskId = taskId;
    }


    public String getRelative_path() {
        return relativePath;
    }

    public void setRelative_path(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getE_tag() {
        return eTag;
    }

    public void setE_tag(String eTag) {
        this.eTag = eTag;
    }

    public long getChild_file_size() {
        return childFileSize;
    }

    public void setChild_file_size(long childFileSize) {
        this.childFileSize = childFileSize;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getReal_path() {
        return realPath;
    }

    public void setReal_path(String realPath) {
        this.realPath = realPath;
    }


}
