// Stand-in for the Google Mobile Ads SDK: it serves no real ad; a load answers with an ad object made from the unit id, or with an error when told to fail.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

/** Holds the views of a native ad: reports the ad's impression once it is on screen, and a click whenever it is pressed. */
public class NativeAdView extends FrameLayout {

    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (nativeAd != null && nativeAd.adListener != null) nativeAd.adListener.onAdClicked();
        });
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        reportImpressionIfShown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpressionIfShown();
    }

    /** One impression per ad, once it is in a window with it and its parents visible. */
    private void reportImpressionIfShown() {
        if (nativeAd == null || nativeAd.impressionReported || !isAttachedToWindow() || !isShown()) return;
        nativeAd.impressionReported = true;
        if (nativeAd.adListener != null) nativeAd.adListener.onAdImpression();
    }
}
