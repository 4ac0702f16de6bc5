package cn.bralaro.core.create.ap;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Turns the phone's hotspot on with a name and password, or off, through WifiManager's hidden calls: setWifiApEnabled
 * below Android O, else the stored AP configuration with startSoftAp / stopSoftAp.
 */
public class WifiApManager {

    private final WifiManager wifiManager;

    public WifiApManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /** "1" when the call was taken, "0" when refused, else the text of what was thrown. */
    public String setWifiApEnabledForBelowAndroidN(String ssid, String password, boolean enabled) {
        WifiConfiguration config = null;
        if (enabled) {
            config = new WifiConfiguration();
            config.SSID = ssid;
            if (!TextUtils.isEmpty(password)) {
                config.preSharedKey = password;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            } else {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            }
        }
        try {
            Method setWifiApEnabled;
            try {
                setWifiApEnabled = WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            } catch (NoSuchMethodException e) {
                if (!enabled) return wifiManager.stopSoftAp() ? "1" : "0";
                wifiManager.setWifiApConfiguration(config);
                return wifiManager.startSoftAp(config) ? "1" : "0";
            }
            return Boolean.TRUE.equals(setWifiApEnabled.invoke(wifiManager, config, enabled)) ? "1" : "0";
        } catch (Exception e) {
            return e.toString();
        }
    }
}
