package ads;

import com.google.android.gms.ads.nativead.NativeAd;

/** The app's native ad listener: hears the ad SDK's events and the loaded native ad. */
public abstract class AdListener extends com.google.android.gms.ads.AdListener implements NativeAd.OnNativeAdLoadedListener {
}
