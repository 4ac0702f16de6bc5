/*
 * Completes an app-open ad load: a loaded ad is cached on the loader with the current time and
 * then posted, while a failure posts null and logs the error, so each outcome posts one value.
 */
package solrivia;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import logging.AppLogger;

public class AppOpenLoadCallback  extends AppOpenAd.AppOpenAdLoadCallback {

    public final AppOpenAdLoader loader;
    public final MutableLiveData liveData;

    public AppOpenLoadCallback(AppOpenAdLoader loader, MutableLiveData liveData) {
        this.loader = loader;
        this.liveData = liveData;
    }

    @Override
    public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
        // The ad is cached before it is posted, so a later request can take it from the loader
        // after its availability check.
        loader.setAdEntityAndLoadTime(appOpenAd, System.currentTimeMillis());
        liveData.postValue(appOpenAd);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        liveData.postValue(null);
        if (AppLogger.enabled) {
            AppLogger.e("b_admob_ma","onAdFailedToLoad-----loadAdError="+loadAdError);
        }
    }
}
