package download;

import android.content.Context;
import android.text.TextUtils;

import app.entity.HistoryEntity;

/**
 * Runs the download of one received record: picks the client by the record's kind (a folder, an app bundle, an
 * OBB or a single file) and lets it download.
 */
public class FileDownloadTask implements Runnable {

    private final Context context;
    private final HistoryEntity record;

    public FileDownloadTask(Context context, HistoryEntity record) {
        this.context = context;
        this.record = record;
    }

    public static HistoryEntity getRecord(FileDownloadTask task) {
        return task.record;
    }

    public static Context getContext(FileDownloadTask task) {
        return task.context;
    }

    public BaseDownloadClient createClient() {
        String category = record.getF_category();
        if (TextUtils.equals(category, "folder")) {
            return new SafTreeDownloadClient(this);
        } else if (TextUtils.equals(category, "app_bundle")) {
            return new AppBundleDownloadClient(this);
        } else if (TextUtils.equals(category, "obb")) {
            return new ObbDownloadClient(this);
        }
        return new SingleFileDownloadClient(this);
    }

    @Override
    public void run() {
        if (record.isCanceled() || record.isPause()) {
            return;
        }
        record.startTansfer();
        createClient().startDownload();
    }
}
