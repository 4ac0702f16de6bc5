/*
 * Connects ad SDK initialization to native ad loading. When custom initialization succeeds, it
 * starts a preload of the native ad unit whose id is read from string resources. When
 * initialization fails, it hands the listener a load error.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;

import solrivia.AdSdkCallbackHolder;

import cn.bralaro.R;

public class AdInitCallback extends AdSdkCallbackHolder.InitCallback {
    public final Context context;
    public final AdListener listener;
    public AdInitCallback(Context context, AdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCustomInitializationSuccess() {
        super.onCustomInitializationSuccess();
        AdSdkInitializer.initPreLoadAd(context,context.getString(R.string.ad_native_unit_id), listener);
    }

    @Override
    public void onInitializationFailed() {
        super.onInitializationFailed();
        // The listener receives initialization failure through its ad-load-failure callback, using
        // a locally built error, so it needs no separate path for init failure.
        listener.onAdFailedToLoad(new LoadAdError(-1001,"custom error","undefined",null,null));
    }
}
