/*
 * Updates one history item's install status from installer callbacks and publishes the item
 * through an optional LiveData. Results that do not match the next step allowed for the current
 * status are ignored, but they still reach InstallCallback. P2p starts and successes are also
 * counted as analytics events named by the source.
 */
package app.install;

import analytics.EventTracker;

import androidx.lifecycle.MutableLiveData;

import app.entity.HistoryEntity;

import installer.InstallRequest;

import logging.AppLogger;

public class InstallResultHandler extends InstallCallback {

    public HistoryEntity appItem;

    public MutableLiveData<HistoryEntity> resultLiveData;

    /**
     * 1, 2 and 4 select the per-source event names. Any other source gets only the general events.
     */
    public int source;

    public InstallResultHandler(HistoryEntity appItem, MutableLiveData<HistoryEntity> resultLiveData, int source) {
        this.appItem = appItem;
        this.resultLiveData = resultLiveData;
        this.source = source;
    }

    // Status only moves -1 -> 1 -> 2 or 4 -> 3 or 4; p2p installs are also reported per source.
    @Override
    public void onResult(InstallRequest file, int status) {
        if (AppLogger.enabled) { AppLogger.d("Installer", "install with " + file.getPath() + " use p2p? "
                + file.isNeedP2pInstall() + "and install status " + status);
        }
        // Each branch accepts only the next step for the current status. For example, a status of
        // 3 arriving while the item is still at -1 changes nothing.
        if (appItem.getAppCate().getInstallStatus() == -1) {
            if (status == 1) {
                // This general event fires on status 1 whether or not the install is p2p. Only the
                // per-source events below require p2p.
                EventTracker.onEvent("p2p_install");
                if (file.isNeedP2pInstall()) {
                    if (source == 1) {
                        EventTracker.onEvent("history_p2p_install");
                    } else if (source == 2) {
                        EventTracker.onEvent("summary_p2p_install");
                    } else if (source == 4){
                        EventTracker.onEvent("progress_p2p_install");
                    }
                }
                appItem.getAppCate().setInstallStatus(status);
                // The LiveData is optional. postValue lets the callback run on any thread.
                if (resultLiveData != null) {
                    resultLiveData.postValue(appItem);
                }
            }
        } else if (appItem.getAppCate().getInstallStatus() == 1) {
            // Status 4 is accepted both from 1 and from 2, so it can end the sequence early.
            if (status == 2 || status == 4) {
                appItem.getAppCate().setInstallStatus(status);
                if (resultLiveData != null) {
                    resultLiveData.postValue(appItem);
                }
            }
        } else if (appItem.getAppCate().getInstallStatus() == 2) {
            if (status == 3 || status == 4) {
                // Only a p2p install that reaches 3 is counted as a success. Status 4 updates the
                // item without any event.
                if (status == 3 && file.isNeedP2pInstall()) {
                    EventTracker.onEvent("p2p_install_success");
                    if (source == 1) {
                        EventTracker.onEvent("history_p2p_install_success");
                    } else if (source == 2) {
                        EventTracker.onEvent("summary_p2p_install_success");
                    } else if (source == 4){
                        EventTracker.onEvent("progress_p2p_install_success");
                    }
                }
                appItem.getAppCate().setInstallStatus(status);
                if (resultLiveData != null) {
                    resultLiveData.postValue(appItem);
                }
            }
        }
        // This is reached for every result, including results that were ignored above.
        super.onResult(file, status);
    }
}
