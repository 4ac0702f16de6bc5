/*
 * Folder download variant for app bundles. Each child's local path keeps only the name
 * FileNameUtils extracts from its relative path, and the sender path is the relative path
 * unchanged. The first child's local path is saved on the task as the bundle's base relative path.
 */
package download;

import tasks.TaskRepository;

import app.download.db.FolderStateInfo;

import java.io.File;
import java.util.List;

import files.FileNameUtils;

public class AppBundleDownloadClient extends FolderDownloadClient {
    public final FileDownloadTask owner;

    public AppBundleDownloadClient(FileDownloadTask owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public void updateBaseChildRelativePath(List<FolderStateInfo> list) {
        // An empty list leaves the stored base path untouched and avoids calling get(0).
        if (list.isEmpty()) {
            return;
        }
        TaskRepository.getInstance().updateAppBundleBaseRelativePath(FileDownloadTask.getRecord(owner).getTaskid(), getChildRelativePath(list.get(0)));
    }

    @Override
    public String getChildRelativePath(FolderStateInfo stateInfo) {
        // The extracted name is prefixed with File.separator, so the child sits directly under the
        // root directory.
        return File.separator + FileNameUtils.getFileNameByAbsolutePath(stateInfo.getRelative_path());
    }

    @Override
    public String getSenderChildAbsolutePath(FolderStateInfo stateInfo) {
        return stateInfo.getRelative_path();
    }
}
