/*
 * Single-file download variant that saves under a directory named after the task's package. Before
 * the base class moves the temp file to the final path, any file already at that path is deleted.
 * generateAndRenameRealPath places a file name in the task's category and creates its parent
 * directory. The download URL is built from the sender ip, the task id and the sender path.
 */
package download;

import storage.FileManager;

import java.io.File;

import logging.AppLogger;

public class ObbDownloadClient extends SingleFileDownloadClient {
    
    public final FileDownloadTask owner;

    public ObbDownloadClient(FileDownloadTask owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public String tempFile2RealFile(String tempPath, String realPath) {
        // Any file already at realPath is removed before the base class moves the temp file there.
        if (new File(realPath).exists()) {
            FileManager.getInstance().delete(realPath);
        }
        return super.tempFile2RealFile(tempPath, realPath);
    }

    /**
     * Builds the path and creates its parent directory; no rename step runs here, and a file
     * already at the path is only logged, not handled.
     */
    public String generateAndRenameRealPath(String fileName) {
        String path = FileManager.getInstance().getFileSavePath(FileDownloadTask.getRecord(owner).getF_category(), fileName);
        if (AppLogger.enabled) {
            AppLogger.d("DownloadFileClient", "generated path:" + path + ",this file exist:" + new File(path).exists());
        }
        FileManager.getInstance().createParentDirIfNotExist(path);
        return path;
    }

    @Override
    public String getRealFileRelativePath() {
        if (AppLogger.enabled) {
            AppLogger.d("obb_log","obb download RealFileRelativePath: "+FileDownloadTask.getRecord(owner).getF_pkg_name()+File.separator+FileDownloadTask.getRecord(owner).getRelativeSaveName());
        }
        // Example: package 'com.x' and save name 'data.bin' give 'com.x/data.bin'.
        return FileDownloadTask.getRecord(owner).getF_pkg_name() + File.separator + FileDownloadTask.getRecord(owner).getRelativeSaveName();
    }
    @Override
    public String getDownloadUrl() {
        // When logging is enabled, the URL is built once for the log and again, from the same
        // inputs, for the return value.
        if (AppLogger.enabled) {
            String s = SharedFileUrls.downloadSharedFileUrl(FileDownloadTask.getContext(owner), FileDownloadTask.getRecord(owner).getS_ip(), taskId, FileDownloadTask.getRecord(owner).getS_f_path());
            AppLogger.d("obb_log","obb download url: "+s);
        }
        return SharedFileUrls.downloadSharedFileUrl(FileDownloadTask.getContext(owner), FileDownloadTask.getRecord(owner).getS_ip(), taskId, FileDownloadTask.getRecord(owner).getS_f_path());
    }
}
