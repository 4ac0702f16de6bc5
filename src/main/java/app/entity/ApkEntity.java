/*
 * Room row for an installable package file found on storage, either a single archive (category
 * "app") or an app bundle directory (category "app_bundle"), keyed by sys_files_id with path
 * unique and the group_name column left out. The two init methods fill package name, version and
 * label from the package manager only while the package name is still empty, and the bundle
 * variant also records where the base archive sits inside the directory. getLoadCate builds a
 * cached icon source from that path, so bundle info has to be filled before the first icon
 * request. updateSendInfo copies package data into a transfer history record, then hands it to the
 * parent.
 */
package app.entity;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import apk.ApkPackageUtils;
import core.AppContext;
import app.file.base.ShareItem;
import app.install.InstallScene;
import app.notify.SendInfoProvider;
import app.transfer.ClientInfo;
import app.transfer.HistoryFolderHandler;
import files.FileNameUtils;

import cn.bralaro.core.loadicon.LoadIconCate;

@Entity(tableName = "apk", ignoredColumns = {"group_name"}, primaryKeys = "sys_files_id", indices = @Index(value = "path", unique = true))
public class ApkEntity extends ShareItem implements SendInfoProvider {
    // Defaults to true, and it has no @Ignore, so Room stores it as a column, unlike the three
    // fields below.
    public boolean canInstall = true;
    @Ignore
    public LoadIconCate loadCate;
    @Ignore
    public InstallScene installScenes;
    @Ignore
    public boolean badBundle;

    // Path of the base archive relative to the bundle directory; getLoadCate and updateSendInfo
    // use it alongside getPath().
    @ColumnInfo(name = "apkBundleBasePath")
    public String apkBundleBasePath;
    public String source;

    public String getApkBundleBaseRelativePath() {
        return apkBundleBasePath;
    }

    public InstallScene getInstallScenes() {
        return installScenes;
    }

    @Override
    public LoadIconCate getLoadCate() {
        // Built once and cached, so a later change to path, category or bundle path does not
        // rebuild it. For a bundle the two strings are joined with no separator added, so the
        // stored relative part must carry its own.
        if (loadCate == null) {
            if (TextUtils.equals(getCategory(), "app_bundle")) {
                loadCate = new LoadIconCate(getPath() + getApkBundleBaseRelativePath(), "apk");
            } else {
                loadCate = new LoadIconCate(getPath(), "apk");
            }
        }
        return loadCate;
    }

    @Override
    public String getNActivateScene() {
        return null;
    }

    @Override
    public String getNContent() {
        return getOfferDes();
    }

    @Override
    public InstallScene getNInstallScene() {
        return installScenes;
    }

    @Override
    public String getNTitle() {
        return getDisplay_name();
    }

    public String getSource() {
        return source;
    }

    public void initApkFilesInfo() {
        // Runs only for plain archives whose package name is still empty, so a second call after a
        // success does nothing. If the file cannot be parsed, the fields stay as they were.
        if (TextUtils.isEmpty(getPkg_name()) && TextUtils.equals(getCategory(), "app")) {
            PackageInfo packageInfo = ApkPackageUtils.getUninatllApkPackageInfo(getPath());
            if (packageInfo != null) {
                setPkg_name(packageInfo.packageName);
                // The long version code is cast to int, so values above Integer.MAX_VALUE wrap
                // around.
                setVersion_code((int) ApkPackageUtils.getVersionCodeCompat(packageInfo));
                setVersion_name(packageInfo.versionName);
                // A failure while loading the label is swallowed and leaves the display name
                // unchanged.
                try {
                    setDisplay_name(packageInfo.applicationInfo.loadLabel(AppContext.getInstance().getPackageManager()).toString());
                } catch (Exception ignore) {
                }
            }
        }
    }

    public void initAppBundleDirInfo() {
        if (TextUtils.isEmpty(getPkg_name()) && TextUtils.equals(getCategory(), "app_bundle")) {
            PackageInfo apkBundleInfo = ApkPackageUtils.getAppBundleBaseApkPackageInfo(getPath());
            if (apkBundleInfo != null) {
                // Stores the base archive's location relative to its parent; getLoadCate later
                // appends this to getPath().
                setApkBundleBaseRelativePath(FileNameUtils.getRelativePathForParent(apkBundleInfo.applicationInfo.publicSourceDir));
                setPkg_name(apkBundleInfo.packageName);
                setVersion_code((int) ApkPackageUtils.getVersionCodeCompat(apkBundleInfo));
                setVersion_name(apkBundleInfo.versionName);
                try {
                    setDisplay_name(apkBundleInfo.applicationInfo.loadLabel(AppContext.getInstance().getPackageManager()).toString());
                } catch (Exception ignore) {
                }
            }
        }
    }

    public boolean isBadBundle() {
        return badBundle;
    }

    public boolean isCanInstall() {
        return canInstall;
    }

    public void setApkBundleBaseRelativePath(String baseAppBundleRelativePath) {
        this.apkBundleBasePath = baseAppBundleRelativePath;
    }

    public void setBadBundle(boolean badBundle) {
        this.badBundle = badBundle;
    }

    public void setCanInstall(boolean canInstall) {
        this.canInstall = canInstall;
    }

    public void setInstallScenes(InstallScene installScenes) {
        this.installScenes = installScenes;
    }

    public void setNInstallScenes(InstallScene installScene) {
        this.installScenes = installScene;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public boolean updateSendInfo(HistoryEntity historyEntity, HistoryFolderHandler historyFolderHandler, ClientInfo userClientInfo) {
        historyEntity.setF_pkg_name(getPkg_name());
        historyEntity.setF_version_code(getVersion_code());
        historyEntity.setF_version_name(getVersion_name());
        historyFolderHandler.handleAppBundleApk(historyEntity, userClientInfo, getPath(), getApkBundleBaseRelativePath());
        historyFolderHandler.updateHotType(historyEntity, getHeaderType());
        historyFolderHandler.updateAppDisplayName(historyEntity);
        historyFolderHandler.updateAppSendScene(historyEntity, getSend_scene());
        return super.updateSendInfo(historyEntity, historyFolderHandler, userClientInfo);
    }
}
