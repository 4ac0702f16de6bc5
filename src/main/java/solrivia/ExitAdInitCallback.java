/*
 * Starts the exit ad load once ad SDK initialization succeeds; on failure it posts null to the
 * LiveData so observers get a no-ad result.
 */
package solrivia;

import androidx.lifecycle.MutableLiveData;

import logging.AppLogger;

public class ExitAdInitCallback  extends AdSdkCallbackHolder.InitCallback{
    public final ExitAdLoader loader;
    public final MutableLiveData liveData;

    public ExitAdInitCallback(ExitAdLoader loader, MutableLiveData liveData) {
        this.loader = loader;
        this.liveData = liveData;
    }

    @Override
    public void onCustomInitializationSuccess() {
        super.onCustomInitializationSuccess();
        if (AppLogger.enabled) {
            AppLogger.d("b_admob_ma", "admob sdk init success");
        }
        ExitAdLoader.loadAd(loader, liveData);
    }

    @Override
    public void onInitializationFailed() {
        super.onInitializationFailed();
        if (AppLogger.enabled) {
            AppLogger.d("b_admob_ma", "admob sdk init failed");
        }
        // The listener's load-failure handler uses the same null value for its no-ad result.
        liveData.postValue(null);
    }
}
