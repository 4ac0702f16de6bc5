/*
 * Models a listed file, folder, apk or app bundle, together with the package data it carries, on
 * top of MediaFile. Package name, version and label are filled on demand by initApkFilesInfo for
 * category "app" and by initAppBundleDirInfo for "app_bundle"; the latter also records the base
 * apk's relative path. That path feeds getAppBundleBaseApkUri, which the cached icon descriptors
 * from getLoadCate and getBundleFlagLoadCate use. updateSendInfo runs both initializers before it
 * copies the package data into a history record.
 */
package app.file.model;

import core.AppContext;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import app.entity.HistoryEntity;
import app.file.base.MediaFile;

import cn.bralaro.core.loadicon.LoadIconCate;

import common.MediaUriUtils;

import app.video.UnionVideoChecker;

import apk.ApkPackageUtils;

import app.icon.LoadCateMapper;

import files.FileNameUtils;

import app.transfer.ClientInfo;
import app.transfer.HistoryFolderHandler;

import app.audio.AudioSupport;

public class ApkFileItem extends MediaFile {

    public LoadIconCate bundleFlagLoadCate;
    public boolean badBundle;

    public String pkgName, appBundleBasePath;
    public String versionName;
    public int versionCode;
    public int localType = -1;

    //搜索结果显示标题
    public String searchResultTitle;

    public String titleCategory;

    public int count = 0;
    public boolean folder;
    /**
     * Icon descriptor built on the first getLoadCate call and reused afterwards; it is not rebuilt
     * when the path or category change.
     */
    public LoadIconCate loadCate;

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public String getSearch_result_title() {
        return searchResultTitle;
    }

    public void setSearch_result_title(String searchResultTitle) {
        this.searchResultTitle = searchResultTitle;
    }


    @Override
    public LoadIconCate getLoadCate() {
        if (loadCate == null) {
            if (isFolder()) {
                loadCate = new LoadIconCate(getPath(), "folder");
            } else if (TextUtils.equals(getCategory(), "app_bundle")) {
                // The bundle icon is read from the base apk inside the folder. This branch depends
                // on initAppBundleDirInfo having set the base path before the first call, because
                // the result is cached.
                loadCate = new LoadIconCate(getAppBundleBaseApkUri(), "apk");
            } else {
                // Tree URIs take the one-argument descriptor with no category derived from the
                // name, and return at once without using getCompatPath.
                if (MediaUriUtils.isTreeUri(getPath())) {
                    loadCate = new LoadIconCate(getPath());
                    return loadCate;
                }
                loadCate = new LoadIconCate(getCompatPath(),
                        LoadCateMapper.getLoadCateByFileName(getPath()));
            }
        }


        return loadCate;

    }

    @Override
    public String getShowName() {
        // Union videos and supported audio drop the extension from their shown name, so "clip.mp4"
        // becomes "clip"; every other file shows display_name unchanged.
        if (TextUtils.equals("video", getCategory()) && UnionVideoChecker.getInstance().isUnionVideo(getPath())) {
            return FileNameUtils.getNameNoExtension(getDisplay_name());
        }
        if (TextUtils.equals("audio", getCategory()) && AudioSupport.isSupportAudio(getPath())) {
            return FileNameUtils.getNameNoExtension(getDisplay_name());
        }
        return getDisplay_name();
    }

    @Override
    public String getShowPath() {
        if (TextUtils.equals("video", getCategory()) && UnionVideoChecker.getInstance().isUnionVideo(getPath())) {
            return FileNameUtils.getNameNoExtension(getPath());
        }
        if (TextUtils.equals("audio", getCategory()) && AudioSupport.isSupportAudio(getPath())) {
            return FileNameUtils.getNameNoExtension(getPath());
        }
        return getPath();
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getTitle_category() {
        return titleCategory;
    }

    public void setTitle_category(String titleCategory) {
        this.titleCategory = titleCategory;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public boolean isBadBundle() {
        return badBundle;
    }

    public void setBadBundle(boolean badBundle) {
        this.badBundle = badBundle;
    }

    public void initApkFilesInfo() {
        // An already known pkgName, or any category other than "app", leaves every field
        // untouched, so repeated calls do no further work.
        if (TextUtils.isEmpty(pkgName) && TextUtils.equals(getCategory(), "app")) {

            PackageInfo pInfo = ApkPackageUtils.getUninatllApkPackageInfo(getPath());

            if (pInfo != null) {
                pkgName = pInfo.packageName;
                // The cast narrows the version code to int, keeping only its low 32 bits.
                versionCode = (int) ApkPackageUtils.getVersionCodeCompat(pInfo);
                versionName = pInfo.versionName;
                try {
                    // A failed label lookup is swallowed and display_name keeps its earlier value;
                    // package name and version are already set by then.
                    setDisplay_name(pInfo.applicationInfo.loadLabel(AppContext.getInstance().getPackageManager()).toString());
                } catch (Exception ignore) {
                }
            }


        }
    }

    public void initAppBundleDirInfo() {
        if (TextUtils.isEmpty(pkgName) && TextUtils.equals(getCategory(), "app_bundle")) {

            PackageInfo pInfo = ApkPackageUtils.getAppBundleBaseApkPackageInfo(getPath());

            if (pInfo != null) {
                // The base apk's publicSourceDir is reduced by getRelativePathForParent and
                // stored, so that getAppBundleBaseApkUri can append it to the folder path.
                setAppBundleBasePath(FileNameUtils.getRelativePathForParent(pInfo.applicationInfo.publicSourceDir));

                pkgName = pInfo.packageName;
                versionCode = (int) ApkPackageUtils.getVersionCodeCompat(pInfo);
                versionName = pInfo.versionName;
                try {
                    setDisplay_name(pInfo.applicationInfo.loadLabel(AppContext.getInstance().getPackageManager()).toString());
                } catch (Exception ignore) {
                }
            }


        }
    }

    public String getAppBundleBasePath() {
        return appBundleBasePath;
    }

    public void setAppBundleBasePath(String appBundleBasePath) {
        this.appBundleBasePath = appBundleBasePath;
    }

    //for sent history fixed version name,pkg name and app name...
    @Override
    public boolean updateSendInfo(HistoryEntity historyEntity, HistoryFolderHandler handler, ClientInfo fromClientInfo) {
        if (!handler.updateFolderInfo(historyEntity)) {
            return false;
        }

        this.initApkFilesInfo();

        this.initAppBundleDirInfo();

        if (!handler.handleAppBundleApk(historyEntity, fromClientInfo, getPath(), getAppBundleBasePath())) {
            return false;
        }

        historyEntity.setF_pkg_name(pkgName);
        historyEntity.setF_version_code(versionCode);
        historyEntity.setF_version_name(versionName);

        handler.updateAppDisplayName(historyEntity);

        handler.updateVideoGroupName(historyEntity);

        return super.updateSendInfo(historyEntity, handler, fromClientInfo);
    }

    public LoadIconCate getBundleFlagLoadCate() {
        // Built once from the base apk URI and cached, the same way as loadCate.
        if (bundleFlagLoadCate == null) {
            bundleFlagLoadCate = new LoadIconCate(getAppBundleBaseApkUri(), "apk");
        }
        return bundleFlagLoadCate;
    }

    /** The bundle's base apk: the bundle folder's path with the base path appended. */
    private String getAppBundleBaseApkUri() {
        String path = getPath();
        // A document inside a tree URI is reached through its document id. The base path is
        // therefore appended to the id, and a document URI is built within the same tree.
        if (AppContext.isAndroidQAndTargetQAndNoStorageLegacy() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && DocumentsContract.isTreeUri(Uri.parse(path))) {
            String documentId = DocumentsContract.getDocumentId(Uri.parse(path));
            documentId = documentId + getAppBundleBasePath();
            Uri uri = DocumentsContract.buildDocumentUriUsingTree(Uri.parse(path), documentId);
            return uri.toString();
        }
        // Otherwise the strings are joined with no separator added: path "/sdcard/Bundle" and base
        // path "/base.apk" give "/sdcard/Bundle/base.apk".
        return path + getAppBundleBasePath();
    }
}
