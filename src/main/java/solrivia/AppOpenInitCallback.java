/*
 * After ad SDK initialization, delivers an app-open ad through the given LiveData. A cached ad
 * that passes the loader's availability check is posted directly; otherwise a fresh load is
 * started with the same loader and LiveData. Initialization failure posts null so observers are
 * not left waiting.
 */
package solrivia;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.appopen.AppOpenAd;

import logging.AppLogger;

public class AppOpenInitCallback extends AdSdkCallbackHolder.InitCallback{

    public final AppOpenAdLoader loader;
    public final MutableLiveData liveData;

    public AppOpenInitCallback(AppOpenAdLoader loader, MutableLiveData liveData) {
        this.loader = loader;
        this.liveData = liveData;
    }

    @Override
    public void onCustomInitializationSuccess() {
        super.onCustomInitializationSuccess();
        boolean adAvailable = loader.isAdAvailable(4L);
        if (AppLogger.enabled) {
            AppLogger.d("b_admob_ma","start load splash admob ------ isAdAvailable="+adAvailable);
        }
        if(adAvailable){
            AppOpenAd appOpenAd = (AppOpenAd) loader.getAdEntity();
            // postValue delivers the value to observers on the main thread, whatever thread runs
            // this callback.
            liveData.postValue(appOpenAd);
        }else {
            AppOpenAdLoader.loadAd(loader, liveData);
        }
    }

    @Override
    public void onInitializationFailed() {
        super.onInitializationFailed();
        if (AppLogger.enabled) {
            AppLogger.d("b_admob_ma", "loadSplashAd ,but admob sdk init failed------ =");
        }
        liveData.postValue(null);
    }
}
