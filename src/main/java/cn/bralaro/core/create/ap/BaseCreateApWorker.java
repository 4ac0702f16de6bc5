package cn.bralaro.core.create.ap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.security.SecureRandom;

import app.net.IpUtils;
import cn.bralaro.error.ConnectionErrorType;
import cn.bralaro.error.CreateApFailedReason;
import config.AdConfig;
import data.code.TransferReporter;
import executor.AppExecutors;
import logging.AppLogger;
import wifi.SsidUtils;

/**
 * Opens the phone's hotspot for a transfer: keeps the hotspot settings and Wi-Fi state it finds, makes a name and
 * password, waits for the system to tell that the hotspot is on, then tells the callback its address (or why it
 * failed). Closing turns it off and puts the phone's network back as it was.
 */
public abstract class BaseCreateApWorker {

    /** The system's broadcast of hotspot state changes, and its "enabled" state. */
    public static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    public static final int WIFI_AP_STATE_ENABLED = 13;
    public static final int WIFI_AP_STATE_FAILED = 14;

    /** The network segment of a hotspot below Android O: 192.168.43.x. */
    private static final String AP_SEGMENT = "43";

    public interface Callback {
        void onApCreated(String ssid, String password, String ip);

        void onApFailed(CreateApFailedReason reason);
    }

    protected final Context context;
    protected final WifiManager wifiManager;
    protected WifiConfiguration oldConfig;
    private final WifiApManager wifiApManager;
    private final String apName;
    private final String apPassword;
    private boolean wifiWasEnabled;
    private Callback callback;

    private final BroadcastReceiver apStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int state = intent.getIntExtra("wifi_state", 0);
            if (state == WIFI_AP_STATE_ENABLED) {
                String ip = IpUtils.getIpOnWifiAndAP(context);
                notifySuccess(TextUtils.isEmpty(ip) ? defaultApIp() : ip);
            } else if (state == WIFI_AP_STATE_FAILED) {
                notifyFailed(CreateApFailedReason.CREATE_AP_FAILED_TYPE_BROADCAST_STATE_FAIL);
            }
        }
    };

    public BaseCreateApWorker(Context context) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        this.wifiApManager = new WifiApManager(wifiManager);
        this.apName = SsidUtils.createSsid(AP_SEGMENT, AdConfig.getNickname());
        this.apPassword = String.valueOf(10000000 + new SecureRandom().nextInt(90000000));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Starts opening the hotspot; the callback hears the result. */
    public void doOpenApOpt() {
        wifiWasEnabled = wifiManager.isWifiEnabled();
        if (wifiWasEnabled) {
            wifiManager.setWifiEnabled(false);
        }
        IntentFilter filter = new IntentFilter(WIFI_AP_STATE_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(apStateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(apStateReceiver, filter);
        }
    }

    /** Keeps the hotspot settings the phone has now, to put them back on close. */
    public WifiConfiguration getOldConfig() {
        if (oldConfig == null) {
            oldConfig = wifiManager.getWifiApConfiguration();
        }
        return oldConfig;
    }

    public int getWifiState() {
        return wifiManager.getWifiState();
    }

    public WifiApManager getWifiApManager() {
        return wifiApManager;
    }

    public String getApName() {
        return apName;
    }

    public String getApPassword() {
        return apPassword;
    }

    /** The address the hotspot's owner has on its own network when the system tells none. */
    public String defaultApIp() {
        return "192.168.43.1";
    }

    public void notifySuccess(String ip) {
        if (AppLogger.enabled) AppLogger.d("open_ap", "ap opened, ip=" + ip);
        if (callback != null) callback.onApCreated(apName, apPassword, ip);
    }

    public void notifyFailed(CreateApFailedReason reason) {
        if (AppLogger.enabled) AppLogger.e("open_ap", "ap failed: " + CreateApFailedReason.findDescription(reason));
        if (callback != null) callback.onApFailed(reason);
    }

    /** Logs an error; report sends it to analytics as a hotspot failure too. */
    public void errorLog(String message, boolean report) {
        if (AppLogger.enabled) AppLogger.e("open_ap", message);
        if (report) TransferReporter.report(ConnectionErrorType.FAILED_TYPE_CREATE_AP, message);
    }

    /** Stops listening and puts the phone's network back in the background. */
    public void closeAp() {
        try {
            context.unregisterReceiver(apStateReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        AppExecutors.getInstance().localWorkIO().execute(this::restoreNetworkStatusBackground);
    }

    /** Turns Wi-Fi back on when it was on before the hotspot. */
    public void restoreNetworkStatusBackground() {
        if (wifiWasEnabled) {
            wifiManager.setWifiEnabled(true);
        }
    }
}
