/*
 * Starts one interstitial ad load once the ad SDK reports that custom initialization succeeded.
 * The outcome goes to the shared MutableLiveData: the loaded InterstitialAd, or null when
 * initialization fails, the load fails, or preparing the request throws. Observers therefore tell
 * success from failure only by whether the value is null.
 */
package app.ads;

import core.AppContext;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import solrivia.AdSdkCallbackHolder;

import ads.AdSdkInitializer;

import config.AdConfig;

import logging.AppLogger;

public class InterstitialLoader extends AdSdkCallbackHolder.InitCallback {
    public final MutableLiveData loadResult;

    public InterstitialLoader(MutableLiveData loadResult) {
        this.loadResult = loadResult;
    }

    @Override
    public void onCustomInitializationSuccess() {
        super.onCustomInitializationSuccess();
        // Throwable is caught so that a failure in test-device setup, in reading the unit id or in
        // the load call becomes the same null result as an asynchronous load failure.
        try {
            AdSdkInitializer.setTestDevices();

            if (AppLogger.enabled) {
                AppLogger.e("Interstitial", "loadInterstitialAd-----");
            }
            // The unit id is a fixed prefix followed by the interstitial id read from AdConfig.
            String adUnitId = "ca-app-pub-0000000000000000/" + AdConfig.getAdMobInterstitialId();

            AdRequest adRequest = new AdRequest.Builder().build();
            // The load is asynchronous, so this method returns before either callback below has
            // set a value.
            InterstitialAd.load(AppContext.getInstance(), adUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    loadResult.setValue(interstitialAd);
                }


                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    loadResult.setValue(null);
                    if (AppLogger.enabled) {
                        AppLogger.e("Interstitial", "loadInterstitialAd---onAdFailedToLoad--" + loadAdError);
                    }
                }
            });
        } catch (Throwable e) {
            if (AppLogger.enabled) {
                AppLogger.e("Interstitial", "AdMobLoadUtils loadInterstitialAd e=" + e);
            }
            loadResult.setValue(null);
        }
    }

    @Override
    public void onInitializationFailed() {
        super.onInitializationFailed();
        // postValue may be called from any thread and delivers the value later on the main thread;
        // setValue, used elsewhere here, must run on the main thread.
        loadResult.postValue(null);
    }
}
