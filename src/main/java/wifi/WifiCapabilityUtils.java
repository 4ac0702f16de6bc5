/*
 * Answers Wi-Fi capability questions from the package manager's feature flags or from the
 * WifiManager band checks, asking again on every call with nothing cached.
 */
package wifi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import core.AppContext;

/** What the phone's Wi-Fi can do: Wi-Fi Direct, the 5 GHz and 2.4 GHz bands, Wi-Fi Aware. */
public class WifiCapabilityUtils {

    private static WifiManager wifiManager() {
        return (WifiManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Uses the caller's context, unlike the Wi-Fi Aware check, which uses the app context.
     */
    public static boolean supportWifiP2pFromSystem(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI_DIRECT);
    }

    public static boolean support5G() {
        return wifiManager().is5GHzBandSupported();
    }

    public static boolean support24G() {
        // is24GHzBandSupported exists only from API 30 (R), so older releases are taken to support
        // 2.4 GHz.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || wifiManager().is24GHzBandSupported();
    }

    public static boolean supportWifiAware() {
        return AppContext.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI_AWARE);
    }
}
