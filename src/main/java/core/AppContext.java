package core;

import android.app.Application;
import android.os.Build;
import android.os.Environment;

import solrivia.AdSdkCallbackHolder;
import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;
import cn.bralaro.worker.GetTopicsWorker;
import cn.bralaro.worker.OneTimeForDrawerTestWorker;
import cn.bralaro.worker.Periodic6HourWorker;

/**
 * The app's Application: {@link #getInstance()} returns the running one. It starts the background work: the topic
 * sync, tried hourly (the worker itself keeps it to once in 6 hours), the 6-hour periodic work, and one config
 * refresh a start.
 */
public class AppContext extends Application implements Configuration.Provider {

    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    public static boolean isAndroid5() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAndroid18() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isAndroidQAndTargetQAndNoStorageLegacy() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && instance.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q
                && !Environment.isExternalStorageLegacy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdSdkCallbackHolder.getInstance().init(this);
        WorkManager workManager = WorkManager.getInstance(this);
        workManager.enqueueUniquePeriodicWork("get_topics", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(GetTopicsWorker.class, 1, TimeUnit.HOURS).build());
        workManager.enqueueUniquePeriodicWork("periodic_6_hours", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(Periodic6HourWorker.class, 6, TimeUnit.HOURS).build());
        workManager.enqueueUniqueWork("one_time_refresh", ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(OneTimeForDrawerTestWorker.class));
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
