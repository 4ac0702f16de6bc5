package wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import core.AppContext;

/** Puts back the hotspot settings that the phone had before the app opened its own. */
public class ApConfigHelper {

    public static void restoreSpecifiedApConfig(WifiConfiguration oldConfig) {
        if (oldConfig == null) return;
        WifiManager wifiManager = (WifiManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiApConfiguration(oldConfig);
    }
}
