/*
 * Worker whose doWork does nothing and reports success on every run.
 */
package cn.bralaro.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class Periodic6HourWorker extends Worker {

    /**
     * Holds the class name and is not read anywhere in this class.
     */
    public final String tag;

    public Periodic6HourWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        tag = "Periodic6HourWorker";
    }

    @NonNull
    @Override
    public Result doWork() {
        // the periodic run currently has nothing to do
        return Result.success();

    }


}
