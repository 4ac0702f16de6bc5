/*
 * Catches package added and removed broadcasts and passes the affected package name to
 * GuideMenuViewModel.
 */
package cn.bralaro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.guide.GuideMenuViewModel;

/**
 * Hears apps being installed and uninstalled, which may change the guide entry to show.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    public static IntentFilter filter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // These broadcasts carry package: URIs, and a filter without this data scheme would match
        // none of them.
        filter.addDataScheme("package");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() != null) {
            // For "package:com.example.app" the scheme-specific part is "com.example.app".
            GuideMenuViewModel.oneAppInstalledOrUninstalled(intent.getData().getSchemeSpecificPart());
        }
    }
}
