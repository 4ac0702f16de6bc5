// Stand-in for the Google Mobile Ads SDK: it serves no real ad; a load answers with an ad object made from the unit id, or with an error when told to fail.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** Set by a run or test: the next starts report "not ready", the loads answer with error 3 (no fill). */
    public static volatile boolean failStart;
    public static volatile boolean failLoads;

    private static RequestConfiguration requestConfiguration;

    /** The stand-in has nothing to set up: it tells the listener at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        boolean ready = !failStart;
        listener.onInitializationComplete(() -> ready);
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /** Answers a load on the main thread: the ad that make() builds, or a no-fill error. */
    public static <T> void answer(AdLoadCallback<T> callback, String adUnitId, java.util.function.Function<String, T> make) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failLoads) {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads", null, null));
            } else {
                callback.onAdLoaded(make.apply(adUnitId));
            }
        });
    }
}
