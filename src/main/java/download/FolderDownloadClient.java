/*
 * Downloads a folder as a series of per-child files, reusing the base single-file download for
 * each one. startDownload first runs folderPreWork. That step loads or creates the child state map
 * from the sender's folder info, adopts the path of a matching finished task if one exists, and
 * creates or reuses the local root directory. It then loops over the children, setting
 * currentChild, childRelativePath and childAbsolutePath before each call to super.startDownload.
 * The hooks overridden here read and write the per-child record through currentChild, so those
 * fields must be set before any hook runs; subclasses decide how child paths are formed.
 */
package download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import tasks.TaskRepository;

import app.download.db.FolderStateInfo;
import app.download.db.RangeTaskRepository;

import cn.bralaro.core.phone.client.DownFileException;

import app.entity.HistoryEntity;

import storage.FileManager;
import storage.FileUtils;

import utils.ErrorReporter;

import logging.AppLogger;

import data.code.TransferReporter;

import clients.ClientManager;

import core.AppContext;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class FolderDownloadClient extends BaseDownloadClient {
    public final FileDownloadTask owner;
    public String childRelativePath;
    public String childAbsolutePath;

    /**
     * Iteration follows the map's insertion order, and the download loop processes children in
     * that order.
     */
    public LinkedHashMap<String, FolderStateInfo> childDetailInfos;
    /**
     * The child being processed; every per-child hook reads or updates this record, so it is only
     * meaningful inside the download loop.
     */
    public FolderStateInfo currentChild;
    /**
     * Holds only the root directory's name, not its path; it is prefixed to childRelativePath to
     * form the saved file's relative path.
     */
    public String rootDirName;


    /**
     * Set when a saved child list exists or a matching finished task is found; the root step then
     * creates the stored absolute path if absent instead of creating a new directory under the
     * category.
     */
    public boolean folderExisted = false;

    /**
     * True when the root directory belongs to a matching finished task and is shared with it.
     */
    private boolean reusesFinishedFolder = false;

    public FolderDownloadClient(FileDownloadTask owner) {
        super(owner);
        this.owner = owner;
    }


    private String getSenderFolderInfo() {
        return FileDownloadTask.getRecord(owner).getFolder_info();
    }

    /**
     * Splits on '/' or '\' and tracks depth: '..' decrements it, empty and '.' segments are
     * skipped, and any other segment increments it. A negative depth at any point rejects the
     * path. Example: 'a/../b' gives 1, 0, 1 and passes; '../x' gives -1 and fails; 'a/../../b'
     * gives 1, 0, -1 and fails. A null path is accepted.
     */
    private static boolean isWithinRoot(String relativePath) {
        if (relativePath == null) {
            return true;
        }
        int depth = 0;
        for (String segment : relativePath.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                if (--depth < 0) {
                    return false;
                }
            } else if (!segment.isEmpty() && !".".equals(segment)) {
                depth++;
            }
        }
        return true;
    }


    @Override
    public String getRealFileRelativePath() {
        // The two parts are joined with nothing in between, so the child path supplies the
        // separator; for example, root 'Photos' and child '/a/b.jpg' give 'Photos/a/b.jpg'.
        return rootDirName + childRelativePath;
    }

    @Override
    public void handleRepeatTask(String realPath, long downloadedSize) {
        // After the base handling, the reused file's path is stored on the current child, the
        // child is marked downloaded, and the task is told that one child finished.
        super.handleRepeatTask(realPath, downloadedSize);
        RangeTaskRepository.getInstance().updateFolderDetailInfoRealPath(currentChild, realPath);
        RangeTaskRepository.getInstance().updateFolderDetailInfoDownloaded(currentChild, true);

        TaskRepository.getInstance().folderOneChildFileFinished(taskId);
    }


    @Override
    public void taskFinishedOnPreWork(String path) {

        // Unlike handleRepeatTask, this does not update the child's real path; it only sets the
        // downloaded flag and notifies the task.
        RangeTaskRepository.getInstance().updateFolderDetailInfoDownloaded(currentChild, true);

        TaskRepository.getInstance().folderOneChildFileFinished(taskId);
    }

    @Override
    public String[] findRepeatTaskAndReturnIfFound() {
        // A finished task matches on sender ip, sender path, session id and size; the child is
        // then looked up in that task's details by childRelativePath, so this depends on the loop
        // having set it.
        HistoryEntity historyEntity = TaskRepository.getInstance().findTaskFromFinishedTasks(FileDownloadTask.getRecord(owner).getS_ip(), FileDownloadTask.getRecord(owner).getS_f_path(), FileDownloadTask.getRecord(owner).getC_session_id(),FileDownloadTask.getRecord(owner).getF_size());
        if (historyEntity != null) {
            FolderStateInfo folderInfo = RangeTaskRepository.getInstance().findTheFolderInfoByPath(historyEntity.getFolderDetailInfos(), this.childRelativePath);
            if (folderInfo != null) {
               // Result layout: size, eTag, real path, and an empty fourth slot where the
               // single-file variant returns an md5.
               return new String[]{String.valueOf(folderInfo.getChild_file_size()),folderInfo.getE_tag(),folderInfo.getReal_path(),""};
            }
        }
        // Null when no finished task matches or its details have no entry for this child.
        return null;
    }

    @Override
    public void startDownload() {
        try {
            // Any pre-work exception ends the download before the loop; a missing folder info has
            // already marked the task failed.
            folderPreWork();
        } catch (IOException | DownFileException e) {
            return;
        }

        // The map's values are copied into a list so the loop can index them in order.
        List<FolderStateInfo> stateInfoList = new ArrayList<>(childDetailInfos.values());

        // download each child that is not downloaded yet, stopping on pause, cancel, finish or a lost client
        for (int i = 0; i < stateInfoList.size(); i++) {


            // The record is re-read before each child, so pause, cancel, status 3 and a missing
            // client are checked between children.
            if (FileDownloadTask.getRecord(owner).isPause()) {
                break;
            }

            if (FileDownloadTask.getRecord(owner).isCanceled()) {
                // Cancel deletes the whole target folder path before stopping, unless that folder
                // belongs to a finished task.
                if (!reusesFinishedFolder) {
                    FileManager.getInstance().delete(FileDownloadTask.getRecord(owner).getF_path());
                }
                break;
            }

            if (FileDownloadTask.getRecord(owner).getStatus() == 3) {
                break;
            }

            // If the sender's client is no longer found, the task fails with -202 and an error is
            // reported before the loop stops.
            if (ClientManager.getInstance().getClientById(FileDownloadTask.getRecord(owner).getS_device_id()) == null) {
                TaskRepository.getInstance().taskFailed(FileDownloadTask.getRecord(owner).getTaskid(), -202);
                ErrorReporter.reportError(AppContext.getInstance(), "get client failure");
                break;
            }

            currentChild = stateInfoList.get(i);
            // Children already marked downloaded are skipped, so a resumed task continues with the
            // remaining ones.
            if (currentChild.isDownloaded()) {
                continue;
            }

            childRelativePath = getChildRelativePath(currentChild);
            // A child path that climbs above the root fails the whole task instead of skipping
            // that child.
            if (!isWithinRoot(childRelativePath)) {
                TaskRepository.getInstance().taskFailed(taskId, -202);
                break;
            }
            childAbsolutePath = getSenderChildAbsolutePath(currentChild);

            // Runs the base download for this child; the overridden hooks route its results to
            // currentChild.
            super.startDownload();

        }

    }

    @Override
    public void updateNewETag(HttpURLConnection urlConnection, int responseCode) {
        // A new eTag is stored only on a 200 response and only when the header is non-empty;
        // otherwise the child's stored eTag is kept.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            String new_eTag = urlConnection.getHeaderField("eTag");
            if (AppLogger.enabled) {
                AppLogger.d("DownloadFileClient", "new etag:" + new_eTag);
            }
            if (!TextUtils.isEmpty(new_eTag)) {
                RangeTaskRepository.getInstance().updateFolderDetailInfoETag(currentChild, new_eTag);
            }
        }
    }

    @Override
    public void updateFileSize(long totalSize) {
        // The size is recorded on the current child's record, not on the task.
        RangeTaskRepository.getInstance().updateFolderDetailInfoFileSize(currentChild, totalSize);
    }


    /**
     * No progress is recorded per child; this override does nothing.
     */
    @Override
    public void updateFinishedSize(long finishedSize, int progress) {

    }

    @Override
    public String getFileEtagPreWork() {
        return currentChild.getE_tag();
    }


    @Override
    public String getDownloadUrl() {
        // Each child's URL is built from the sender ip, the task id and the child's sender path
        // computed by the subclass.
        return SharedFileUrls.downloadSharedFileUrl(FileDownloadTask.getContext(owner), FileDownloadTask.getRecord(owner).getS_ip(), taskId, childAbsolutePath);
    }

    @Override
    public String getFilePathPreWork() {
        return currentChild.getReal_path();
    }

    @Override
    public void updateSomethingWhenFinished(String path) {
        // Stores where the child ended up, marks it downloaded and notifies the task, the same
        // steps handleRepeatTask takes after its base call.
        RangeTaskRepository.getInstance().updateFolderDetailInfoRealPath(currentChild, path);
        RangeTaskRepository.getInstance().updateFolderDetailInfoDownloaded(currentChild, true);

        TaskRepository.getInstance().folderOneChildFileFinished(taskId);
    }

    @Override
    public void updateFilePath(String path) {
        RangeTaskRepository.getInstance().updateFolderDetailInfoRealPath(currentChild, path);

    }


    private void folderPreWork() throws IOException {
        String info = getSenderFolderInfo();
        if (AppLogger.enabled) {
            AppLogger.d("DownloadFileClient", "i am handle folder,folder base info:" + info);
        }
        // Missing folder info fails the task with -202, reports the failure and throws, so
        // startDownload returns before the loop.
        if (info == null) {
            TaskRepository.getInstance().taskFailed(taskId, -202);
            TransferReporter.transferFileFailed("trans_folder_null");
            throw new DownFileException("folder info is null");
        }

        childDetailInfos = getOrCreateChildrenDetailInfoList(info);

        // Must run after the child-list step, because it can set folderExisted even when no saved
        // list was found, and before root creation, which reads folderExisted.
        findTheSameFolderPathAndUpdate();

        // The chosen root's full path is saved on the task, and only its name is kept in
        // rootDirName.
        rootDirName = createFolderRootDirIfNeedAndReturnNewRootDirName(taskId, folderExisted,
                FileDownloadTask.getRecord(owner).getF_path(),FileDownloadTask.getRecord(owner).getF_category(),FileDownloadTask.getRecord(owner).getRelativeSaveName());

        // Hands the full child list to the subclass hook; the base implementation does nothing.
        updateBaseChildRelativePath(new ArrayList<>(childDetailInfos.values()));


    }

    private LinkedHashMap<String, FolderStateInfo> getOrCreateChildrenDetailInfoList(String info) {
        //get folder info
        LinkedHashMap<String, FolderStateInfo> folderDetailInfos = FileDownloadTask.getRecord(owner).getFolderDetailInfos();

        // This reflects only whether a saved child list was found; findTheSameFolderPathAndUpdate
        // may set it to true afterwards.
        folderExisted = folderDetailInfos != null && !folderDetailInfos.isEmpty();

        if (folderDetailInfos == null || folderDetailInfos.isEmpty()) {
            folderDetailInfos = createAndUpdateFolderDetailInfoList(taskId, info);
            if (AppLogger.enabled) {
                AppLogger.d("DownloadFileClient", "i must create new detail info list:" + folderDetailInfos.size());
            }
        }
        return folderDetailInfos;
    }


    /**
     * update base info
     */
    public void updateBaseChildRelativePath(List<FolderStateInfo> stateInfoList) {

    }

    private String createFolderRootDirIfNeedAndReturnNewRootDirName(String taskId,
                                                                    boolean folderExisted,
                                                                    String folderAbsolutePath,
                                                                    String f_category,
                                                                    String fName) {
        String newRootDir;
        // An existing folder reuses the stored absolute path, creating it if absent; a new folder
        // is made under the category for the save name through createDirRenameIfExists.
        if (folderExisted) {
            newRootDir = FileManager.getInstance().createDirIfNotExistsAbsolutePath(folderAbsolutePath);
        } else {
            newRootDir = FileManager.getInstance().createDirRenameIfExists(f_category,fName);
        }

        String newRootName = FileUtils.create(newRootDir).getName();

        // The task's stored file path is set to the chosen root in both branches.
        TaskRepository.getInstance().updateFilePath(taskId, newRootDir);

        return newRootName;
    }

    private void findTheSameFolderPathAndUpdate() {
        HistoryEntity historyEntity = TaskRepository.getInstance().findTaskFromFinishedTasks(FileDownloadTask.getRecord(owner).getS_ip(), FileDownloadTask.getRecord(owner).getS_f_path(), FileDownloadTask.getRecord(owner).getC_session_id(),FileDownloadTask.getRecord(owner).getF_size());
        if (historyEntity != null) {
            // This task takes over the finished task's folder path, and both flags are set, so the
            // existing root is reused and a cancel does not delete it.
            TaskRepository.getInstance().updateFilePath(FileDownloadTask.getRecord(owner).getTaskid(), historyEntity.getF_path());
            folderExisted = true;
            reusesFinishedFolder = true;
        }
    }

    /**
     * Builds the child records from the sender info, then stores them on the task and in the
     * per-child table, in two separate calls.
     */
    private LinkedHashMap<String, FolderStateInfo> createAndUpdateFolderDetailInfoList(@NonNull String taskId, @NonNull String info) {
        LinkedHashMap<String, FolderStateInfo> detailInfoList = RangeTaskRepository.getInstance().createFolderDetailInfoListFromFolderInfo(taskId, info);
        //更新task的child info信息
        TaskRepository.getInstance().updateFolderDetailInfos(taskId, detailInfoList);
        //更新到子表中
        RangeTaskRepository.getInstance().saveFolderStateInfo(detailInfoList);

        return detailInfoList;

    }

    /**
     * Local path of a child under the root, checked by isWithinRoot before use and appended to
     * rootDirName.
     */
    public abstract String getChildRelativePath(FolderStateInfo stateInfo);

    /**
     * Sender-side location of a child, used to build that child's download URL.
     */
    public abstract String getSenderChildAbsolutePath(FolderStateInfo stateInfo);
}
