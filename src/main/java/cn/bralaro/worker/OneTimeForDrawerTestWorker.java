/*
 * Runs a fixed sequence of refresh tasks: cloud config, config, union ad info, ad requests and the
 * update check. The upload time is cleared just before the ad request task runs. A sync
 * notification with value 6 is posted only when that task reports true.
 */
package cn.bralaro.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import f4.CloudConfigFetcher;

import g.SyncInfoNotifier;

import u7.ConfigRunTask;
import u7.UpdateCheckRunTask;
import u7.UnionAdInfoFetcher;

import v4.AdRequestTask;

import z4.UploadTimeStore;

public class OneTimeForDrawerTestWorker extends Worker {

    public final String tag;


    public OneTimeForDrawerTestWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        tag = "OneTimeForDrawerTestWorker";
    }

    @NonNull
    @Override
    public Result doWork() {
        new CloudConfigFetcher().fetchFromCloud();
        new ConfigRunTask(getApplicationContext(), true).startRunTask();
        new UnionAdInfoFetcher().fetchUnionAdInfoAndHandle();

        UploadTimeStore.clearUploadTime();
        AdRequestTask adRequestTask = new AdRequestTask(getApplicationContext());
        // The boolean from startRunTask gates the notification; a false result posts nothing and
        // the update check still runs.
        if (adRequestTask.startRunTask()) {
            SyncInfoNotifier.syncInfoChangedLiveData(6);
        }

        new UpdateCheckRunTask(getApplicationContext()).startRunTask();

        return Result.success();
    }


}
