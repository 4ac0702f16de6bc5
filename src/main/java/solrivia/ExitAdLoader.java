package solrivia;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import ads.AdSdkInitializer;
import cn.bralaro.R;

/**
 * Loads the native ad shown when the user leaves the app, once the ad SDK has started; the ad is kept until it has
 * been shown.
 */
public class ExitAdLoader {

    private final Context context;
    private Object adEntity;
    private long loadTime;
    /** The LiveData that the ad was last handed to: the activity that shows it. */
    MutableLiveData liveData;

    public ExitAdLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    private static ExitAdLoader instance;

    /** The app's one loader, so that the ad it keeps outlives the activity that asked for it. */
    public static synchronized ExitAdLoader getInstance(Context context) {
        if (instance == null) instance = new ExitAdLoader(context);
        return instance;
    }

    /** Publishes the kept ad, or loads one and publishes it (null when none could be had). */
    public void load(MutableLiveData liveData) {
        this.liveData = liveData;
        if (adEntity != null) {
            liveData.postValue(adEntity);
        } else {
            AdSdkCallbackHolder.getInstance().addCallback(new ExitAdInitCallback(this, liveData));
        }
    }

    public static void loadAd(ExitAdLoader loader, MutableLiveData liveData) {
        AdSdkInitializer.initPreLoadAd(loader.context, loader.context.getString(R.string.ad_exit_unit_id), new NativeAdListener(loader, liveData));
    }

    public void setAdEntityAndLoadTime(Object adEntity, long loadTime) {
        this.adEntity = adEntity;
        this.loadTime = loadTime;
    }

    public Object getAdEntity() {
        return adEntity;
    }
}
