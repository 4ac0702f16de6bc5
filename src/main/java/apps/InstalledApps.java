/*
 * Answers whether any of a few fixed package names is installed, asking the package manager for
 * each in turn and stopping at the first one found.
 */
package apps;

import android.content.pm.PackageManager;

import core.AppContext;

/**
 * Whether the apps that the guide entries lead to are installed.
 */
public class InstalledApps {

    public static boolean hasFbInstalled() {
        return isInstalled("com.facebook.katana") || isInstalled("com.facebook.lite");
    }

    public static boolean hasWAInstalled() {
        return isInstalled("com.whatsapp") || isInstalled("com.whatsapp.w4b") || isInstalled("com.gbwhatsapp3");
    }

    private static boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it does not know, so
            // reaching the next line means the package is installed.
            AppContext.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
