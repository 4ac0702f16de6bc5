/*
 * Receives ad SDK callbacks for one drawer banner and passes them to its BannerAdHolder. A loaded
 * native ad is set on the holder's LiveData, a load failure sets null there, and closing removes
 * the ad view from its container. Clicks and impressions are each reported to three sinks:
 * AdStatsTracker, AdMobUploader and EventSender.
 */
package app.ads;

import stats.AdStatsTracker;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import org.jetbrains.annotations.NotNull;

import ads.AdListener;

import app.statistics.AdMobUploader;

import analytics.AnalyticsEvent;

import tracking.EventSender;

public class BannerAdListener extends AdListener {
    public final BannerAdHolder owner;

    public BannerAdListener(BannerAdHolder owner) {
        this.owner = owner;
    }

    /**
     * The loaded banner reaches the holder's LiveData, whose observer shows it.
     */
    public void onNativeAdLoaded(@NonNull @NotNull NativeAd nativeAd) {
        owner.getAdLiveData().setValue(nativeAd);
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AdStatsTracker.clickBannerAdmob("leftmenu");
        AdMobUploader.getInstance().uploadAdMobData("6_c");
        EventSender.sendEvent(new AnalyticsEvent(
                "click",
                "drawer_banner_ads",
                "0",
                "admob"
        ));
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Both the container and the view must be non-null. The holder's view reference is cleared
        // after removal, so a second close finds nothing to remove.
        if (owner.getAdContainer() != null && owner.getAdView() != null) {
            owner.getAdContainer().removeView(owner.getAdView());
            owner.setAdView(null);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        // Null tells the LiveData observer that no ad is coming, as distinct from a NativeAd on
        // success.
        owner.getAdLiveData().setValue(null);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        AdStatsTracker.showBannerAdmob("leftmenu");
        AdMobUploader.getInstance().uploadAdMobData("6_s");
        EventSender.sendEvent(new AnalyticsEvent(
                "show",
                "drawer_banner_ads",
                "0",
                "admob"
        ));
    }
}
