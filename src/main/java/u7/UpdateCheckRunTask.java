/*
 * Runs at most every 21600000 ms, which is six hours, under the stored key "context_run_task". run
 * returns false when the stored config or its update info is missing or fails its status check, or
 * when the package is not found. RunTask then records no run time, so the next call tries again.
 * For example, appver 120 against versionCode 118 stores the download URL, while appver 118 stores
 * null.
 */
package u7;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.bralaro.worker.data.MergedUnionMessage;
import cn.bralaro.worker.data.UnionUpdateMessage;
import config.AdConfig;
import f4.CloudConfigFetcher;

/**
 * Checks the fetched cloud config's update info against this app's version: a newer version's download URL is
 * kept under "update_url", else that setting is cleared.
 */
public class UpdateCheckRunTask extends RunTask {

    private final Context context;

    public UpdateCheckRunTask(Context context) {
        super("context_run_task", 21600000L, false);
        this.context = context;
    }

    @Override
    protected boolean run() {
        MergedUnionMessage config = CloudConfigFetcher.stored();
        if (config == null || !UnionUpdateMessage.checkStatus(config.getUpdate()) || config.getUpdate().getResult() == null
                || config.getUpdate().getResult().getAppinfo() == null) return false;
        UnionUpdateMessage.AppInfo info = config.getUpdate().getResult().getAppinfo();
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            AdConfig.putString("update_url", info.getAppver() > versionCode ? info.getDownloadurl() : null);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}
