/*
 * Downloads a single shared file from the sender by its s_f_path, saving it under the state's
 * relative save name.
 */
package app.download;

import download.SharedFileUrls;

public class SingleFileDownloadTask extends DownloadTaskBase {

    public final FileDownloadManager parent;

    public SingleFileDownloadTask(FileDownloadManager parent) {
        super(parent);

        this.parent = parent;
    }

    @Override
    public String getDownloadUrl() {
        return SharedFileUrls.downloadSharedFileUrl(parent.getService(),
                parent.getStateInfo().getS_ip(), taskId, parent.getStateInfo().getS_f_path());
    }

    @Override
    public String getRealFileRelativePath() {
        return parent.getStateInfo().getRelativeSaveName();
    }

    @Override
    public void taskFinishedOnPreWork(String f_path) {
        // When pre-work ends the task early, the status is set to 2 directly.
        parent.getStateInfo().setStatus(2);
    }
}
