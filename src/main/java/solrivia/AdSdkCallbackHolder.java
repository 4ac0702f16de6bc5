package solrivia;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the ad SDK once and tells each waiting callback how the start went; a callback added after the start hears
 * at once.
 */
public class AdSdkCallbackHolder {

    /** Told once the ad SDK has started, or failed to. */
    public static class InitCallback {

        public void onCustomInitializationSuccess() {
        }

        public void onInitializationFailed() {
        }
    }

    private static final AdSdkCallbackHolder instance = new AdSdkCallbackHolder();

    private final List<InitCallback> waiting = new ArrayList<>();

    /** null while starting (or not started), then whether the SDK is ready. */
    private Boolean ready;

    private boolean starting;

    public static AdSdkCallbackHolder getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (starting || Boolean.TRUE.equals(ready)) return;
        starting = true;
        ready = null;
        MobileAds.initialize(context.getApplicationContext(), status -> finished(status.isReady()));
    }

    private void finished(boolean ok) {
        List<InitCallback> callbacks;
        synchronized (this) {
            starting = false;
            ready = ok;
            callbacks = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (InitCallback callback : callbacks) {
            tell(callback, ok);
        }
    }

    public void addCallback(InitCallback callback) {
        Boolean state;
        synchronized (this) {
            state = ready;
            if (state == null) {
                waiting.add(callback);
                return;
            }
        }
        tell(callback, state);
    }

    private static void tell(InitCallback callback, boolean ok) {
        if (ok) {
            callback.onCustomInitializationSuccess();
        } else {
            callback.onInitializationFailed();
        }
    }
}
