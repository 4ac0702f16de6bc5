/*
 * Downloads one file through the base client and maps its hooks onto the task record. A repeated
 * or already finished file marks the task finished, and the saved file name is the record's
 * relative save name. A matching finished task supplies size, range version, path and md5 for
 * reuse.
 */
package download;

import tasks.TaskRepository;

import app.entity.HistoryEntity;

import utils.Md5Utils;

import java.io.File;

public class SingleFileDownloadClient extends BaseDownloadClient {
    public final FileDownloadTask owner;

    public SingleFileDownloadClient(FileDownloadTask owner) {
        super(owner);
        this.owner = owner;
    }


    @Override
    public void handleRepeatTask(String realPath, long downloadedSize) {
        // The reused file becomes the task's path and the task is completed right away.
        super.handleRepeatTask(realPath, downloadedSize);
        TaskRepository.getInstance().updateFilePath(taskId, realPath );
        TaskRepository.getInstance().transferFinished(taskId);
    }

    @Override
    public void taskFinishedOnPreWork(String path) {
        // The md5 of the file already on disk is computed and stored before the task is marked
        // finished.
        TaskRepository.getInstance().updateMd5(taskId, Md5Utils.computeMd5(new File(path)));
        TaskRepository.getInstance().transferFinished(taskId);
    }

    @Override
    public String getRealFileRelativePath() {
        return FileDownloadTask.getRecord(owner).getRelativeSaveName();
    }

    @Override
    public String[] findRepeatTaskAndReturnIfFound() {
        // A finished task matches on sender ip, sender path, session id and file size.
        HistoryEntity historyEntity = TaskRepository.getInstance().findTaskFromFinishedTasks(FileDownloadTask.getRecord(owner).getS_ip(), FileDownloadTask.getRecord(owner).getS_f_path(), FileDownloadTask.getRecord(owner).getC_session_id(),FileDownloadTask.getRecord(owner).getF_size());
        if (historyEntity != null) {
            // Layout shared with the folder variant: size, version tag, path, md5.
            return new String[]{String.valueOf(historyEntity.getF_size()),historyEntity.getRangVersion(),historyEntity.getF_path(),historyEntity.getF_md()};
        }
        return null;
    }

    @Override
    public String getDownloadUrl() {
        return SharedFileUrls.downloadSharedFileUrl(FileDownloadTask.getContext(owner), FileDownloadTask.getRecord(owner).getS_ip(), taskId, FileDownloadTask.getRecord(owner).getS_f_path());
    }
}
