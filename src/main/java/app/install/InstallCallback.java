package app.install;

import installer.InstallRequest;

/**
 * Told of each step of an install: 1 started, 2 handed to the system installer, 3 installed, 4 failed. The base
 * does nothing more.
 */
public class InstallCallback {

    public void onResult(InstallRequest file, int status) {
    }
}
