/*
 * Logs every install result, without checking AppLogger.enabled, and then passes the result on to
 * InstallCallback.
 */
package app.install;

import installer.InstallRequest;

import logging.AppLogger;

public class InstallProgressLogger extends InstallCallback {
    @Override
    public void onResult(InstallRequest file, int status) {
        AppLogger.d("Installer", "install with " + file.getPath() + " use p2p? " + file.isNeedP2pInstall() + " and install status " + status);
        super.onResult(file, status);
    }
}
