package download;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.download.db.RangeTaskRepository;
import app.entity.HistoryEntity;
import cn.bralaro.core.phone.client.DownFileException;
import logging.AppLogger;
import storage.FileManager;
import tasks.TaskRepository;
import utils.Md5Utils;

/**
 * Downloads one file of the owner's record from the sender's server: a repeat of a finished task is taken as it is,
 * a file finished before is only confirmed, else it is fetched into "&lt;real path&gt;.temp" (resumed with a Range
 * request when its eTag is known) and renamed. The steps call the hooks below, which the clients override.
 */
public abstract class BaseDownloadClient {

    /** Failure type of a download that the sender answered wrongly or that broke off. */
    public static final int FAILURE_DOWNLOAD = -201;

    public final FileDownloadTask owner;
    public String taskId;

    public BaseDownloadClient(FileDownloadTask owner) {
        this.owner = owner;
        this.taskId = FileDownloadTask.getRecord(owner).getTaskid();
    }

    public void startDownload() {
        HistoryEntity record = FileDownloadTask.getRecord(owner);
        String[] repeat = findRepeatTaskAndReturnIfFound();
        if (repeat != null && isSameFile(repeat)) {
            handleRepeatTask(repeat[2], Long.parseLong(repeat[0]));
            return;
        }
        String realPath = getFilePathPreWork();
        if (!TextUtils.isEmpty(realPath) && new File(realPath).isFile()) {
            taskFinishedOnPreWork(realPath);
            return;
        }
        if (TextUtils.isEmpty(realPath)) {
            realPath = generateAndRenameRealPath(getRealFileRelativePath());
            updateFilePath(realPath);
        }
        File temp = new File(realPath + ".temp");
        String eTag = getFileEtagPreWork();
        long done = temp.isFile() && !TextUtils.isEmpty(eTag) ? temp.length() : 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getDownloadUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
                connection.setRequestProperty("If-Range", eTag);
            }
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                throw new DownFileException("sender answered " + responseCode);
            }
            if (responseCode == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            updateNewETag(connection, responseCode);
            long total = done + connection.getContentLengthLong();
            updateFileSize(total);
            FileManager.getInstance().createParentDirIfNotExist(temp.getAbsolutePath());
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp, done > 0)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (record.isCanceled() || record.isPause()) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    record.increaseFinishied_size(read);
                    updateFinishedSize(done, total > 0 ? (int) (done * 100 / total) : 100);
                }
            }
            if (record.isCanceled()) {
                temp.delete();
                RangeTaskRepository.getInstance().deleteByTaskId(taskId);
                return;
            }
            if (record.isPause()) {
                return;
            }
            if (done < total) {
                throw new DownFileException("stream ended at " + done + " of " + total);
            }
            updateSomethingWhenFinished(tempFile2RealFile(temp.getAbsolutePath(), realPath));
        } catch (IOException | DownFileException e) {
            AppLogger.e("DownloadFileClient", "download failed:" + taskId, e);
            downloadFailed(FAILURE_DOWNLOAD);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Slots: size, eTag or range version, path, md5 (may be empty). The file must still be there, whole. */
    private static boolean isSameFile(String[] repeat) {
        File file = new File(repeat[2] == null ? "" : repeat[2]);
        return file.isFile() && String.valueOf(file.length()).equals(repeat[0])
                && (TextUtils.isEmpty(repeat[3]) || repeat[3].equals(Md5Utils.computeMd5(file)));
    }

    /** The earlier download of the same file stands for this one. */
    public void handleRepeatTask(String realPath, long size) {
        HistoryEntity record = FileDownloadTask.getRecord(owner);
        record.setRepeatTask(true);
        record.increaseFinishied_size(size);
    }

    /** The file lay finished at its path already. */
    public abstract void taskFinishedOnPreWork(String path);

    /** The path under the category's folder, e.g. "a.jpg" or "Photos/a.jpg". */
    public abstract String getRealFileRelativePath();

    public String[] findRepeatTaskAndReturnIfFound() {
        return null;
    }

    public abstract String getDownloadUrl();

    public String generateAndRenameRealPath(String relativePath) {
        String path = FileManager.getInstance().renameIfExists(FileManager.getInstance().getFileSavePath(FileDownloadTask.getRecord(owner).getF_category(), relativePath));
        FileManager.getInstance().createParentDirIfNotExist(path);
        return path;
    }

    public String tempFile2RealFile(String tempPath, String realPath) {
        if (!FileManager.getInstance().moveFile(tempPath, realPath)) {
            throw new DownFileException("can't rename " + tempPath);
        }
        return realPath;
    }

    /** A whole answer (200) carries the file's eTag, kept for resuming. */
    public void updateNewETag(HttpURLConnection connection, int responseCode) {
        String eTag = connection.getHeaderField("eTag");
        if (responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(eTag)) {
            FileDownloadTask.getRecord(owner).setRangVersion(eTag);
            RangeTaskRepository.getInstance().updateETag(taskId, eTag);
        }
    }

    public void updateFileSize(long size) {
    }

    public void updateFinishedSize(long finishedSize, int progress) {
        FileDownloadTask.getRecord(owner).setCurrent_prgress(progress);
    }

    public String getFileEtagPreWork() {
        return FileDownloadTask.getRecord(owner).getRangVersion();
    }

    public String getFilePathPreWork() {
        return FileDownloadTask.getRecord(owner).getF_path();
    }

    /** The file is whole at its path: the task is done. */
    public void updateSomethingWhenFinished(String path) {
        TaskRepository.getInstance().updateFilePath(taskId, path);
        TaskRepository.getInstance().updateMd5(taskId, Md5Utils.computeMd5(new File(path)));
        TaskRepository.getInstance().transferFinished(taskId);
    }

    public void downloadFailed(int failureType) {
        TaskRepository.getInstance().taskFailed(taskId, failureType);
    }

    public void updateFilePath(String path) {
        TaskRepository.getInstance().updateFilePath(taskId, path);
    }
}
