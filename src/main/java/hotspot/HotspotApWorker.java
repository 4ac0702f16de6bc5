/*
 * Opens and closes a Wi-Fi hotspot through the AP manager's pre-Android-N toggle, reports failures
 * by reason, and restores the saved AP configuration after use. Opening runs on the caller's
 * thread, while closing is handed to the local IO executor. The ipAssigned flag links defaultApIp
 * to notifySuccess, so that a success after the fallback address was handed out is reported to
 * TransferReporter once.
 */
package hotspot;

import android.content.Context;

import cn.bralaro.core.create.ap.BaseCreateApWorker;
import cn.bralaro.error.CreateApFailedReason;

import executor.AppExecutors;

import data.code.TransferReporter;

import java.util.concurrent.atomic.AtomicBoolean;

import logging.AppLogger;

import wifi.ApConfigHelper;

public class HotspotApWorker extends BaseCreateApWorker {

    /**
     * Set by defaultApIp, cleared at each open, and consumed by notifySuccess; compare-and-set
     * makes only one success report consume it.
     */
    public AtomicBoolean ipAssigned = new AtomicBoolean(false);

    public HotspotApWorker(Context context) {
        super(context);
    }

    @Override
    public void doOpenApOpt() {
        super.doOpenApOpt();

        // Reset before each attempt so that a fallback IP handed out during an earlier open is not
        // reported for this one.
        ipAssigned.set(false);

        // Called before the hotspot is enabled; restoreNetworkStatusBackground later passes
        // oldConfig back to ApConfigHelper.
        getOldConfig();

        if (AppLogger.enabled) {
            AppLogger.d("open_ap", "will call setWifiApEnabled(true),and wifi state:" + getWifiState());
        }
        String result = getWifiApManager().setWifiApEnabledForBelowAndroidN(getApName(), getApPassword(), true);
        if (AppLogger.enabled) {
            AppLogger.d("open_ap", "called setWifiApEnabled(true),result:" + result + ",and wifi state:" + getWifiState());
        }
        // Only the exact string "1" counts as success. Any other result fails, typed as an
        // invocation-target failure if the text contains "InvocationTargetException", otherwise as
        // a generic exception, and it is then logged.
        if (!"1".equals(result)) {
            if (result.contains("InvocationTargetException")) {
                notifyFailed(CreateApFailedReason.CREATE_AP_FAILED_TYPE_INVOCATION_TARGET);
            } else {
                notifyFailed(CreateApFailedReason.CREATE_AP_FAILED_TYPE_EXCEPTION);
            }
            errorLog(result, true);
        }

    }

    @Override
    public void closeAp() {
        super.closeAp();
        // closeAp returns before the hotspot is actually disabled, because the disable call runs
        // on the executor.
        AppExecutors.getInstance().localWorkIO().execute(() -> {
            doCloseAp();
        });
    }

    private void doCloseAp() {
        getWifiApManager().setWifiApEnabledForBelowAndroidN("", "", false);
        if (AppLogger.enabled) {
            AppLogger.d("open_ap", "close ap-------");
        }
    }

    @Override
    public void notifySuccess(String ip) {
        super.notifySuccess(ip);

        // Reports only when the flag was true and clears it in the same atomic step, so one
        // defaultApIp call yields at most one report.
        if (ipAssigned.compareAndSet(true, false)) {
            TransferReporter.createSuccessAndUseDefaultIp();
        }
    }

    @Override
    public void restoreNetworkStatusBackground() {
        super.restoreNetworkStatusBackground();

        ApConfigHelper.restoreSpecifiedApConfig(oldConfig);
    }

    public String defaultApIp() {

        // Marks the fallback address as used; if it is already true it stays true.
        ipAssigned.compareAndSet(false, true);

        return "192.168.43.1";
    }
}
