/*
 * Starts one rewarded ad load after the ad SDK reports that custom initialization succeeded. The
 * result goes to the shared MutableLiveData: the RewardedAd on success, or null when
 * initialization fails, the load fails or preparing the request throws.
 */
package app.ads;

import core.AppContext;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import solrivia.AdSdkCallbackHolder;

import ads.AdSdkInitializer;

import config.AdConfig;

import logging.AppLogger;

public class RewardedLoader extends AdSdkCallbackHolder.InitCallback{

    public final MutableLiveData loadResult;

    public RewardedLoader(MutableLiveData loadResult) {
        this.loadResult = loadResult;
    }

    @Override
    public void onCustomInitializationSuccess() {
        super.onCustomInitializationSuccess();
        // Throwable is caught so that an error while setting test devices, reading the reward id
        // or starting the load still yields a null result for observers.
        try {
            AdSdkInitializer.setTestDevices();
            String adUnitId = "ca-app-pub-0000000000000000/" + AdConfig.getAdMobRewardId();

            AdRequest adRequest = new AdRequest.Builder().build();
            // The load runs asynchronously, and exactly one of the two callbacks below sets the
            // value.
            RewardedAd.load(AppContext.getInstance(), adUnitId, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    loadResult.setValue(null);
                    if (AppLogger.enabled) {
                        AppLogger.e("reward", "loadRewardedAd---onAdFailedToLoad--" + loadAdError);
                    }
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    loadResult.setValue(rewardedAd);
                }
            });
        } catch (Throwable e) {
            if (AppLogger.enabled) {
                AppLogger.e("reward", "AdMobLoadUtils loadRewardAd e=" + e);
            }
            loadResult.setValue(null);
        }
    }

    @Override
    public void onInitializationFailed() {
        super.onInitializationFailed();
        // postValue is used here because it may be called off the main thread; it delivers the
        // null on the main thread later.
        loadResult.postValue(null);
    }
}
