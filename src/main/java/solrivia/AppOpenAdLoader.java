package solrivia;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import cn.bralaro.R;

/** Loads the ad shown when the app opens; a loaded ad is reused while it is younger than the hours asked. */
public class AppOpenAdLoader {

    private final Context context;
    private Object adEntity;
    private long loadTime;

    public AppOpenAdLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    private static AppOpenAdLoader instance;

    /** The app's one loader, so that the ad it keeps outlives the activity that asked for it. */
    public static synchronized AppOpenAdLoader getInstance(Context context) {
        if (instance == null) instance = new AppOpenAdLoader(context);
        return instance;
    }

    /** Publishes an app-open ad once the ad SDK has started (null when none could be had). */
    public void load(MutableLiveData liveData) {
        AdSdkCallbackHolder.getInstance().addCallback(new AppOpenInitCallback(this, liveData));
    }

    public static void loadAd(AppOpenAdLoader loader, MutableLiveData liveData) {
        AppOpenAd.load(loader.context, loader.context.getString(R.string.ad_app_open_unit_id), new AdRequest.Builder().build(),
                new AppOpenLoadCallback(loader, liveData));
    }

    public boolean isAdAvailable(long hours) {
        return adEntity != null && System.currentTimeMillis() - loadTime < hours * 3600_000L;
    }

    public Object getAdEntity() {
        return adEntity;
    }

    public void setAdEntityAndLoadTime(Object adEntity, long loadTime) {
        this.adEntity = adEntity;
        this.loadTime = loadTime;
    }
}
