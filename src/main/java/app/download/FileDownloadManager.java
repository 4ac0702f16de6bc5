package app.download;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;

import app.download.db.FolderStateInfo;
import app.download.db.RangeTaskRepository;
import app.entity.HistoryEntity;
import download.BaseDownloadClient;
import download.FileDownloadTask;

/**
 * The runner of the older download tasks, which keep their state on the record itself: an app bundle through
 * AabPathResolver, anything else through SingleFileDownloadTask.
 */
public class FileDownloadManager extends FileDownloadTask {

    public FileDownloadManager(Context context, HistoryEntity record) {
        super(context, record);
    }

    public Context getService() {
        return getContext(this);
    }

    public HistoryEntity getStateInfo() {
        return getRecord(this);
    }

    public LinkedHashMap<String, FolderStateInfo> createFolderDetailInfoListFromFolderInfo(String taskId, String json) {
        return RangeTaskRepository.getInstance().createFolderDetailInfoListFromFolderInfo(taskId, json);
    }

    @Override
    public BaseDownloadClient createClient() {
        if (TextUtils.equals(getStateInfo().getF_category(), "app_bundle")) {
            return new AabPathResolver(this);
        }
        return new SingleFileDownloadTask(this);
    }
}
