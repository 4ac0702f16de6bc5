package app.statistics;

import cn.bralaro.arch.db.ATopDatabase;
import core.AppContext;
import executor.AppExecutors;

/**
 * Records each AdMob event (its key, e.g. "6_c" for a click on the drawer banner) in ATopDatabase's ad_statistic
 * table, not yet uploaded (status 0), off the main thread.
 */
public class AdMobUploader {

    private static final AdMobUploader instance = new AdMobUploader();

    public static AdMobUploader getInstance() {
        return instance;
    }

    public void uploadAdMobData(String key) {
        AdStatistic statistic = new AdStatistic();
        statistic.url = key;
        statistic.time = System.currentTimeMillis();
        statistic.status = 0;
        AppExecutors.getInstance().diskIO().execute(() ->
                ATopDatabase.getInstance(AppContext.getInstance()).adStatisticDao().insert(statistic));
    }
}
