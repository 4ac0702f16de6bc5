/*
 * Storage volume wrapper for Android 10 that keeps document-tree URIs in AdConfig under separate
 * primary and SD keys. The compat path is the tree's root document URI when one is stored,
 * otherwise the volume directory. toStorageItem turns that into a StorageItemInfo recording
 * writability, display text and whether authorization is still needed. The class also keeps two
 * generated mapping task ids that persist after first use.
 */
package storage;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import common.MediaUriUtils;

import config.AdConfig;

import core.AppContext;
import cn.bralaro.R;

import files.FileNameUtils;

import util.IdGenerator;

import logging.AppLogger;

@RequiresApi(api = Build.VERSION_CODES.Q)
public class Api29StorageItem extends StorageItem {

    public Api29StorageItem(StorageVolume volume) {
        super(volume);
    }

    /**
     * Non-tree URIs are silently ignored. A tree whose document id starts with "primary:" (e.g.
     * "primary:Music") is stored under the primary key, and any other tree under the SD key.
     */
    public static void setTreeUri(String uri) {
        Uri treeUri = Uri.parse(uri);
        if (DocumentsContract.isTreeUri(treeUri)) {
            String treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri);
            if (treeDocumentId.startsWith("primary:")) {
                AdConfig.putString("primary_storage_key", uri);
            } else {
                AdConfig.putString("sd_storage_key", uri);
            }
        }
    }

    public String getTreeUri() {
        return getTreeUri(isPrimary());
    }

    /**
     * Returns "" when nothing has been stored for that kind of volume, which makes getCompatPath
     * fall back to the file path.
     */
    private static String getTreeUri(boolean primary) {
        String treeUri = "";
        if (primary) {
            treeUri = AdConfig.getString("primary_storage_key", "");
        } else {
            treeUri = AdConfig.getString("sd_storage_key", "");
        }

        return treeUri;
    }

    @Override
    public String getCompatPath() {
        String treeUri = getTreeUri();
        // With a stored tree, the result is a content document URI for the tree's root rather than
        // a filesystem path.
        if (!TextUtils.isEmpty(treeUri)) {
            Uri uriTree = Uri.parse(treeUri);

            return DocumentsContract.buildDocumentUriUsingTree(uriTree, DocumentsContract.getTreeDocumentId(uriTree)).toString();
        }
        return getPath();
    }

    @Override
    public String getPath() {
        try {
            // StorageVolume.getDirectory exists only from API 30, so older releases jump straight
            // to the base path. A null directory or any other failure also lands there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) throw new Exception();
            return ((StorageVolume) volume).getDirectory().getAbsolutePath();
        } catch (Throwable e) {
        }
        return super.getPath();
    }


    public Intent createOpenDocumentTreeIntent() {

        return ((StorageVolume) volume).createOpenDocumentTreeIntent();
    }


    /**
     * rootPath is always stored as path, and compatPath decides which of the branches below fills
     * the remaining fields.
     */
    public StorageItemInfo toStorageItem(String rootPath) {

        StorageItemInfo storageItemInfo = new StorageItemInfo(isPrimary(), rootPath);

        String compatPath = getCompatPath();

        // No compat path at all: marked not writable and restricted, with the authorization prompt
        // shown instead of a path.
        if (TextUtils.isEmpty(compatPath)) {
            storageItemInfo.compatPath = "";
            storageItemInfo.path = rootPath;
            storageItemInfo.displayPath = AppContext.getInstance().getString(R.string.cn_bralaro_core_sd_card_need_oauth);
            storageItemInfo.writable=false;
            storageItemInfo.enabled = true;
            storageItemInfo.needOauth = true;
            storageItemInfo.restricted = true;
            storageItemInfo.treeUri = "";
        } else if (MediaUriUtils.isContentUri(compatPath)) {
            storageItemInfo.compatPath = compatPath;
            storageItemInfo.path = rootPath;
            storageItemInfo.displayPath = getDisplayPathByPath(rootPath);
            storageItemInfo.writable = FileUtils.create(compatPath).canWrite();
            storageItemInfo.enabled = true;
            storageItemInfo.needOauth = true;
            storageItemInfo.treeUri = compatPath;
            storageItemInfo.isContentUri = true;
            storageItemInfo.restricted = true;
        } else {
            storageItemInfo.compatPath = compatPath;
            storageItemInfo.path = rootPath;
            storageItemInfo.writable = FileUtils.create(compatPath).canWrite();//只有在有权限的情况才显示真实的路径,其他的统统使用提示
            // Writable plain path: the real path is displayed, no authorization is needed, and the
            // item is unrestricted.
            if (storageItemInfo.writable) {
                storageItemInfo.displayPath = getDisplayPathByPath(compatPath);
                storageItemInfo.enabled = true;
                storageItemInfo.needOauth = false;
                storageItemInfo.treeUri = "";
                storageItemInfo.isContentUri = false;
                storageItemInfo.restricted = false;

            } else {
                // Not writable: compatPath is replaced by the external files directory
                // FileNameUtils returns for this path, while path keeps rootPath.
                storageItemInfo.compatPath = FileNameUtils.getExternalFileDir(AppContext.getInstance(), compatPath).getAbsolutePath();

                storageItemInfo.displayPath = AppContext.getInstance().getString(R.string.cn_bralaro_core_sd_card_need_oauth);
                storageItemInfo.enabled = true;
                storageItemInfo.needOauth = true;
                storageItemInfo.treeUri = "";
                storageItemInfo.isContentUri = false;
                storageItemInfo.restricted = true;


            }

        }

        return storageItemInfo;
    }

    /**
     * AdConfig keys for the two mapping task ids, kept apart from the tree-URI keys above.
     */
    private static final String INTERNAL_STORAGE_MAPPING_TASK_ID_KEY = "mapping_task_id_internal_storage";
    private static final String SD_CARD_MAPPING_TASK_ID_KEY = "mapping_task_id_sd_card";

    /**
     * The id is generated on the first call and read back afterwards, so repeated calls return the
     * same value for as long as AdConfig keeps it.
     */
    public static String internalStorageMappingTaskId() {

        initInternalStorageMappingTaskId();

        String taskId = AdConfig.getString(INTERNAL_STORAGE_MAPPING_TASK_ID_KEY, "");
        AppLogger.d("storage_volume", "internal storage task id:" + taskId);
        return taskId;
    }

    private static void initInternalStorageMappingTaskId() {
        // Generation happens only when the stored value is empty, so an existing id is never
        // overwritten.
        if (TextUtils.isEmpty(AdConfig.getString(INTERNAL_STORAGE_MAPPING_TASK_ID_KEY, ""))) {
            AdConfig.putString(INTERNAL_STORAGE_MAPPING_TASK_ID_KEY, IdGenerator.create());
        }

    }

    /**
     * SD-card counterpart of internalStorageMappingTaskId, with the same create-once behaviour and
     * no logging.
     */
    public static String sdCardMappingTaskId() {
        initSdCardMappingTaskId();

        return AdConfig.getString(SD_CARD_MAPPING_TASK_ID_KEY, "");
    }

    private static void initSdCardMappingTaskId() {
        if (TextUtils.isEmpty(AdConfig.getString(SD_CARD_MAPPING_TASK_ID_KEY, ""))) {
            AdConfig.putString(SD_CARD_MAPPING_TASK_ID_KEY, IdGenerator.create());
        }
    }

}
