/*
 * Moves splash ad data from an intent into LiveData as a one-shot Event. putData writes four
 * extras under fixed keys. parseIntent acts only when the page URL key is present. It copies all
 * the extras into a Bundle and strips the four keys from the intent, so the same intent is not
 * handled a second time. It publishes the Bundle only when the URL type is non-empty.
 */
package cn.bralaro.splash;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import event.Event;

/**
 * Holds one-shot splash ad data taken from an intent. Observers get it as an Event wrapping a
 * Bundle.
 */
public class SplashAdIntentConsumer extends AndroidViewModel {
    public MutableLiveData<Event<Bundle>> adDataLiveData = new MutableLiveData<>();

    public SplashAdIntentConsumer(@NonNull Application application) {
        super(application);
    }

    public static void putData(Intent intent, String pageUrl, String pageUrlType, String adPkg, int adId) {
        intent.putExtra("page_url", pageUrl);
        intent.putExtra("page_url_type", pageUrlType);
        intent.putExtra("ad_pkg", adPkg);
        intent.putExtra("ad_id", adId);
    }

    public LiveData<Event<Bundle>> getSplashAdData() {
        return adDataLiveData;
    }

    public void parseIntent(Intent intent){
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("page_url")) {
            String pageUrlType = intent.getStringExtra("page_url_type");

            // The copy is taken before the keys are removed, so the published Bundle still holds
            // all four values and any other extras.
            Bundle bundle = new Bundle(intent.getExtras());

            intent.removeExtra("page_url");
            intent.removeExtra("page_url_type");
            intent.removeExtra("ad_pkg");
            intent.removeExtra("ad_id");
            // With an empty or missing URL type, the extras are still stripped, but nothing is
            // published.
            if (!TextUtils.isEmpty(pageUrlType)) {
                // setValue must run on the main thread, so parseIntent must run there too.
                adDataLiveData.setValue(new Event<Bundle>(bundle));
            }
        }
    }
}
