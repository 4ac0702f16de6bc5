package model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.util.Objects;

import core.AppContext;

/**
 * Glide model of the icon of an APK file on storage (a received or downloaded app), drawn at the asked size.
 * Parsing the file is slow, so the caller says whether the result goes to Glide's disk cache.
 */
public class DiskCacheModel {

    private final String apkPath;
    private final boolean diskCache;

    public DiskCacheModel(String apkPath, boolean diskCache) {
        this.apkPath = apkPath;
        this.diskCache = diskCache;
    }

    public Bitmap getData(int width, int height) {
        PackageManager pm = AppContext.getInstance().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo app = info.applicationInfo;
        // Resources of an archive are read from these paths.
        app.sourceDir = apkPath;
        app.publicSourceDir = apkPath;
        return AppIconModel.toBitmap(app.loadIcon(pm), width, height);
    }

    public boolean needDiskCache() {
        return diskCache;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DiskCacheModel && Objects.equals(apkPath, ((DiskCacheModel) o).apkPath)
                && diskCache == ((DiskCacheModel) o).diskCache;
    }

    @Override
    public int hashCode() {
        return Objects.hash(apkPath, diskCache);
    }

    // Glide's disk cache key is made of toString().
    @Override
    public String toString() {
        return "DiskCacheModel{" + apkPath + "}";
    }
}
