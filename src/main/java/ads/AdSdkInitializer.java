package ads;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Collections;

/** Loads native ads for the app's places, once the ad SDK has started. */
public class AdSdkInitializer {

    /** Loads a native ad of the unit; the listener gets the ad and its clicks, impressions and failures. */
    public static void initPreLoadAd(Context context, String adUnitId, AdListener listener) {
        setTestDevices();
        new AdLoader.Builder(context, adUnitId)
                .forNativeAd(listener)
                .withAdListener(listener)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /** Emulators get test ads. */
    public static void setTestDevices() {
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(Collections.singletonList(AdRequest.DEVICE_ID_EMULATOR)).build());
    }
}
