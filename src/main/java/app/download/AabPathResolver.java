/*
 * A folder download variant in which every child's local path is a separator plus the name that
 * FileNameUtils derives from the child's relative path. The child is requested from the sender by
 * that same relative path, unchanged.
 */
package app.download;

import app.download.db.FolderStateInfo;

import files.FileNameUtils;

import java.io.File;
import java.util.List;

public class AabPathResolver extends FolderDownloadTask{

    public AabPathResolver(FileDownloadManager parent) {
        super(parent);
    }

    @Override
    public String getChildRelativePath(FolderStateInfo currentChildFile) {
        return File.separator + FileNameUtils.getFileNameByAbsolutePath(currentChildFile.getRelative_path());
    }

    @Override
    public String getSenderChildAbsolutePath(FolderStateInfo currentChildFile) {
        return currentChildFile.getRelative_path();
    }

    @Override
    public void updateBaseChildRelativePath(List<FolderStateInfo> folderStateInfoList) {
        if(!folderStateInfoList.isEmpty()){
            FolderStateInfo info = folderStateInfoList.get(0);
            // The first child in list order sets the base path. An empty list leaves the base path
            // untouched.
            parent.getStateInfo().setAab_base_path(getChildRelativePath(info));
        }
    }
}
