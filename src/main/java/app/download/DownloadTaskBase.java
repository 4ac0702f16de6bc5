package app.download;

import download.BaseDownloadClient;

/**
 * Base of the older download tasks: the same download steps as the clients, run by a FileDownloadManager, with the
 * task's state kept on the manager's record alone.
 */
public abstract class DownloadTaskBase extends BaseDownloadClient {

    private final FileDownloadManager manager;

    public DownloadTaskBase(FileDownloadManager parent) {
        super(parent);
        this.manager = parent;
    }

    @Override
    public void updateFilePath(String path) {
        manager.getStateInfo().setF_path(path);
    }

    @Override
    public void updateSomethingWhenFinished(String path) {
        manager.getStateInfo().setF_path(path);
        manager.getStateInfo().setStatusWithEvent(2);
    }

    @Override
    public void downloadFailed(int failureType) {
        manager.getStateInfo().setFailure_type(failureType);
        manager.getStateInfo().setStatusWithEvent(3);
    }
}
