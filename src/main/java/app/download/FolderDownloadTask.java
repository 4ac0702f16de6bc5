/*
 * Downloads a folder by running the single-file download of DownloadTaskBase once for each child.
 * Before each run it loads the current child's paths into fields that the overrides read during
 * that run. The child list is kept on the parent's state info. A resumed task therefore reuses
 * that list and skips children already marked downloaded, and a new task builds the list from the
 * folder info and creates a fresh root directory. Subclasses decide how a child's local relative
 * path and sender path are formed.
 */
package app.download;

import androidx.annotation.NonNull;

import app.download.db.FolderStateInfo;

import cn.bralaro.core.phone.client.DownFileException;

import storage.FileManager;
import storage.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import logging.AppLogger;

import download.SharedFileUrls;

import data.code.TransferReporter;

import clients.ClientManager;

public abstract class FolderDownloadTask extends DownloadTaskBase {

    public final FileDownloadManager parent;
    /**
     * Insertion order is kept, so children download in list order. This is null until
     * folderPreWork succeeds.
     */
    public LinkedHashMap<String, FolderStateInfo> childDetailInfos;
    public FolderDownloadTask(FileDownloadManager parent) {
        super(parent);
        this.parent = parent;
    }

    public String rootDirName;
    public String childRelativePath;
    /**
     * currentChild, childRelativePath and childAbsolutePath hold the state of the current
     * iteration. getDownloadUrl, getRealFileRelativePath and the finish callbacks read them, so
     * they must be set before super.startDownload().
     */
    public String childAbsolutePath;
    public FolderStateInfo currentChild;

    /**
     * This is true when the state info already held a non-empty child list, that is, on a resumed
     * task. It chooses between reusing the stored root directory and creating a new one.
     */
    public boolean hasDetailInfos = false;

    @Override
    public void startDownload() {
        try {
            folderPreWork();
        } catch (DownFileException | IOException e) {
            return;
        }


        List<FolderStateInfo> folderStateInfos = new ArrayList<>(childDetailInfos.values());

        // Pause, cancel, status 3 and sender presence are checked in that order before each child.
        // A state change therefore stops the task only between children, never in the middle of
        // one.
        for (int i = 0; i < folderStateInfos.size(); i++) {
            if (parent.getStateInfo().isPause()) {
                break;
            }
            if (parent.getStateInfo().isCanceled()) {
                // f_path was set to the root directory by folderPreWork, so a cancel deletes the
                // whole folder, including children already finished.
                FileManager.getInstance().delete(parent.getStateInfo().getF_path());
                break;
            }
            if (parent.getStateInfo().getStatus() == 3) {
                break;
            }
            ///如果发送设备不在连接状态, 停止下载
            if (null == ClientManager.getInstance().getClientById(parent.getStateInfo().getS_device_id())) {
                parent.getStateInfo().setStatus(3);
                break;
            }

            currentChild = folderStateInfos.get(i);
            //发现之前完成了, 继续下一个
            if(currentChild.isDownloaded()){
                continue;
            }
            // A child whose path contains a ".." segment is skipped and left not downloaded. For
            // example, "/a/../b.txt" splits into "", "a", "..", "b.txt" and is skipped, while
            // "/a..b" is not.
            String relativePath = getChildRelativePath(currentChild);
            if (hasParentSegment(relativePath)) {
                if (AppLogger.enabled) {
                    AppLogger.d("ExDownloadFileClient", "skip child with parent segment:" + relativePath);
                }
                continue;
            }
            childRelativePath = relativePath;
            childAbsolutePath = getSenderChildAbsolutePath(currentChild);
            // This is one full single-file download. Its callbacks mark currentChild downloaded
            // and record its real path.
            super.startDownload();
        }


    }

    private static boolean hasParentSegment(String path) {
        if (path == null) {
            return false;
        }
        // The split is on either a forward slash or a backslash. Each segment is trimmed, so " ..
        // " also counts as a parent segment.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return true;
            }
        }
        return false;
    }

    public abstract String getChildRelativePath(FolderStateInfo info);

    public abstract String getSenderChildAbsolutePath(FolderStateInfo info);

    /**
     * No-op by default; subclasses override it to record a base path from the child list.
     */
    public void updateBaseChildRelativePath(List<FolderStateInfo> folderStateInfoList) {

    }

    /**
     * The order matters: the child list has to be resolved before the root directory, because
     * resolving it sets hasDetailInfos.
     */
    private void folderPreWork() throws IOException, DownFileException {
        String folderInfo = getSenderFolderInfo();
        if (AppLogger.enabled) {
            AppLogger.d("ExDownloadFileClient", "i am handle folder,folder base info:" + folderInfo);
        }
        if (null == folderInfo) {
            parent.getStateInfo().setStatus(3);
            TransferReporter.transferFileFailed("trans_folder_null");
            throw new DownFileException("folder info is null");
        }
        // A side effect of this call is setting hasDetailInfos, which the next line passes on.
        LinkedHashMap<String, FolderStateInfo> detailInfoList = getOrCreateChildrenDetailInfoList(folderInfo);
        rootDirName = createFolderRootDirIfNeedAndReturnNewRootDirName(hasDetailInfos, parent.getStateInfo().getF_path(), parent.getStateInfo().getF_category(), parent.getStateInfo().getRelativeSaveName());
        childDetailInfos = detailInfoList;

        updateBaseChildRelativePath(new ArrayList<>(childDetailInfos.values()));
    }

    private LinkedHashMap<String, FolderStateInfo> getOrCreateChildrenDetailInfoList(String detailInfoListStr) {
        ///第一次进来的时候, 就在这里保存detail info列表.如果是断点续传的,就直接使用上一次的列表
        LinkedHashMap<String, FolderStateInfo> detailInfoList = parent.getStateInfo().getFolderDetailInfos();

        // This is computed before any new list is built, so it reflects only whether a list
        // already existed.
        hasDetailInfos = detailInfoList != null && !detailInfoList.isEmpty();

        if (detailInfoList == null || detailInfoList.isEmpty()) {
            detailInfoList = createAndUpdateFolderDetailInfoList(taskId, detailInfoListStr);
            if (AppLogger.enabled) {
                AppLogger.d("ExDownloadFileClient", "i must create new detail info list:" + detailInfoList.size());
            }
        }
        return detailInfoList;
    }

    private String getSenderFolderInfo() {
        return parent.getStateInfo().getFolder_info();
    }

    /**
     * The list and its size are saved on the state info, so a resumed task can find them and skip
     * finished children.
     */
    private LinkedHashMap<String,FolderStateInfo> createAndUpdateFolderDetailInfoList(@NonNull String softId,@NonNull String folderInfo) {
        LinkedHashMap<String,FolderStateInfo> detailInfoList = parent.createFolderDetailInfoListFromFolderInfo(softId, folderInfo);
        parent.getStateInfo().setFolderDetailInfos(detailInfoList);
        parent.getStateInfo().setFolder_contains_files_count(detailInfoList.size());
        return detailInfoList;
    }


    /**
     * Reuses the existing root dir when detail infos are already known, otherwise creates
     * a new one in the category (renamed if the name is taken).
     *
     * @return the name of the root dir actually used
     */
    private String createFolderRootDirIfNeedAndReturnNewRootDirName(boolean rootDirNeedCreated, String rootDirNeedCreatedAbsolutePath,
                                                                    String category,String rootDirNeedBeSaveName) {

        String createdFilePath;
        // When the flag is true, the stored f_path is created only if it is missing. Otherwise a
        // new directory is made under the category, renamed if the save name is taken.
        if (rootDirNeedCreated) {
            createdFilePath = FileManager.getInstance().createDirIfNotExistsAbsolutePath(rootDirNeedCreatedAbsolutePath);
        }
        else {
            createdFilePath = FileManager.getInstance().createDirRenameIfExists(category, rootDirNeedBeSaveName);
        }
        // Only the last path component is kept. For example, rootDirName "Photos" and
        // childRelativePath "/a.jpg" give the relative path "Photos/a.jpg".
        String rootDir = FileUtils.create(createdFilePath).getName();

        // f_path is overwritten with the directory actually used, so a later resume and the cancel
        // deletion both target it.
        parent.getStateInfo().setF_path(createdFilePath);
        return rootDir;
    }

    public String getDownloadUrl() {
        // The sender-side path of the current child selects which file is fetched.
        return SharedFileUrls.downloadSharedFileUrl(parent.getService(), parent.getStateInfo().getS_ip(), taskId, childAbsolutePath);
    }

    public String getRealFileRelativePath() {
        return rootDirName + childRelativePath;
    }

    /**
     * This updates only the child currently downloading, not the folder as a whole.
     */
    public void updateFileSize(long f_size) {
        currentChild.setChild_file_size(f_size);
    }

    public void updateFilePath(String f_path) {
        ///每次去更新当前子文件的real path.
        currentChild.setReal_path(f_path);
    }

    @Override
    public void updateFinishedSize(long finishedSize, int progress) {
    }

    @Override
    public void updateSomethingWhenFinished(String filepath) {
        currentChild.setReal_path(filepath);
        currentChild.setDownloaded(true);
    }

    @Override
    public void taskFinishedOnPreWork(String f_path) {
        currentChild.setDownloaded(true);
    }

    public String getFilePathPreWork() {
        return currentChild.getReal_path();
    }
}
