package apk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

import core.AppContext;

/** Package facts of APK files, of app bundles (a folder of split APKs) and of this app. */
public class ApkPackageUtils {

    public static String getApkPackageNameFromFilepath(Context context, String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? null : info.packageName;
    }

    public static String getMyVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(getVersionCodeCompat(info));
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** The package info of an APK file that is not installed, with its source paths set so that its icon and label load. */
    public static PackageInfo getUninatllApkPackageInfo(String path) {
        PackageInfo info = AppContext.getInstance().getPackageManager().getPackageArchiveInfo(path, 0);
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
        }
        return info;
    }

    /** The package info of the base APK in an app bundle folder ("base.apk", else the first APK that parses). */
    public static PackageInfo getAppBundleBaseApkPackageInfo(String bundleDir) {
        File base = new File(bundleDir, "base.apk");
        if (base.isFile()) return getUninatllApkPackageInfo(base.getAbsolutePath());
        File[] apks = new File(bundleDir).listFiles((dir, name) -> name.endsWith(".apk"));
        if (apks != null) {
            for (File apk : apks) {
                PackageInfo info = getUninatllApkPackageInfo(apk.getAbsolutePath());
                if (info != null) return info;
            }
        }
        return null;
    }

    public static long getVersionCodeCompat(PackageInfo info) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    /** The split APK paths of an installed app, or null when it has none or is not installed. */
    public static String[] getAppConfigPaths(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).splitSourceDirs;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
