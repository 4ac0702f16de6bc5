package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.AdInitCallback;
import solrivia.AdSdkCallbackHolder;

/** The drawer's banner: loads a native ad once the ad SDK has started and shows it in its container. */
public class BannerAdHolder {

    private final ViewGroup adContainer;
    private final MutableLiveData<NativeAd> adLiveData = new MutableLiveData<>();
    private View adView;

    public BannerAdHolder(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public void load() {
        AdSdkCallbackHolder.getInstance().addCallback(new AdInitCallback(adContainer.getContext(), new BannerAdListener(this)));
    }

    /** Puts the loaded ad's view in the container, in place of one shown before. */
    public void show(NativeAd ad) {
        if (adView != null) adContainer.removeView(adView);
        View view = createAdView(adContainer.getContext(), ad);
        adContainer.addView(view);
        setAdView(view);
    }

    /** The ad's headline in the ad SDK's view, which reports the ad's impression and clicks. */
    public static NativeAdView createAdView(Context context, NativeAd ad) {
        NativeAdView view = new NativeAdView(context);
        TextView headline = new TextView(context);
        headline.setText(ad.getHeadline());
        view.addView(headline);
        view.setNativeAd(ad);
        return view;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public MutableLiveData<NativeAd> getAdLiveData() {
        return adLiveData;
    }
}
