/*
 * Handles the exit ad's lifecycle. A loaded native ad is cached on the loader with its load time
 * and posted to the LiveData, and a failed load posts null. Clicks and impressions are reported to
 * stats tracking, ad data upload and analytics, and an impression also clears the loader's cached
 * ad and load time.
 */
package solrivia;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import config.AdConfig;

import org.jetbrains.annotations.NotNull;

import ads.AdListener;

import tracking.EventSender;

import stats.AdStatsTracker;

import app.statistics.AdMobUploader;

import analytics.AnalyticsEvent;

public class NativeAdListener  extends AdListener{

    public final ExitAdLoader loader;
    public final MutableLiveData liveData;

    public NativeAdListener(ExitAdLoader loader, MutableLiveData liveData) {
        this.loader = loader;
        this.liveData = liveData;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();


        // Click and impression reports pass the same arguments, the network name, zero and the
        // configured exit-ad rate, and differ only in their event names.
        AdStatsTracker.clickExitAppAd(
                "admob",0,AdConfig.exitAdRate()
        );
        AdMobUploader.getInstance().uploadAdMobData("exist_app_c");
        EventSender.sendEvent(new AnalyticsEvent("click","exitapp_notification_ads","0","admob"));

    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // Null tells observers that no exit ad is available.
        liveData.postValue(null);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        //clear ad data and time

        loader.setAdEntityAndLoadTime(null,0L);

        // After an impression, null is posted to the activity last handed the ad, so it has no ad to show again.
        loader.liveData.postValue(null);
        AdStatsTracker.showExitAppAd("admob",0,AdConfig.exitAdRate());
        AdMobUploader.getInstance().uploadAdMobData("exist_app_s");
        EventSender.sendEvent(new AnalyticsEvent("show","exitapp_notification_ads","0","admob"));

    }

    /**
     * Keeps the loaded exit ad with its load time and publishes it.
     */
    public void onNativeAdLoaded(@NonNull @NotNull NativeAd nativeAd) {
        loader.setAdEntityAndLoadTime(nativeAd, System.currentTimeMillis());
        // Posts to the LiveData passed to this listener, which the impression handler does not
        // touch; it clears loader.liveData instead.
        liveData.postValue(nativeAd);
    }
}
