package app.transfer;

import android.text.TextUtils;
import android.text.format.Formatter;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.entity.HistoryEntity;
import app.video.UnionVideoChecker;
import cn.bralaro.core.phone.waiter.ShareMessage;
import cn.bralaro.core.phone.protocol.ISendApkScenes;
import clients.ClientManager;
import core.AppContext;
import files.FileNameUtils;

/**
 * Fills the sender's history record of an item before it is offered: a folder's or app bundle's children (the
 * folder_info map of keys to relative paths that the receiver downloads one by one), sizes, and display names.
 */
public class HistoryFolderHandler {

    /** A folder gets its file list and total size; false when it has no file to send. Other items pass. */
    public boolean updateFolderInfo(HistoryEntity entity) {
        if (!TextUtils.equals("folder", entity.getF_category())) {
            return true;
        }
        File root = new File(entity.getF_path());
        List<String> children = new ArrayList<>();
        long size = listFiles(root, "", children);
        if (children.isEmpty()) {
            return false;
        }
        setChildren(entity, children, size);
        return true;
    }

    private static long listFiles(File dir, String relative, List<String> out) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) return 0;
        for (File f : files) {
            String path = relative + File.separator + f.getName();
            if (f.isDirectory()) {
                size += listFiles(f, path, out);
            } else {
                out.add(path);
                size += f.length();
            }
        }
        return size;
    }

    private static void setChildren(HistoryEntity entity, List<String> relativePaths, long size) {
        entity.setFolder_info(folderInfo(relativePaths));
        entity.setFolder_contains_files_count(relativePaths.size());
        entity.setF_size(size);
        entity.setF_size_str(Formatter.formatFileSize(AppContext.getInstance(), size));
    }

    private static String folderInfo(List<String> relativePaths) {
        Map<String, String> folderInfo = new LinkedHashMap<>();
        for (int i = 0; i < relativePaths.size(); i++) {
            folderInfo.put(String.format(Locale.ENGLISH, "%08d", i), relativePaths.get(i));
        }
        return new Gson().toJson(folderInfo);
    }

    /**
     * An app bundle folder (split APKs received before) is sent as one item when the peer takes bundles: its
     * files are the children and the base APK's relative path is kept. False when the peer can't take it.
     */
    public boolean handleAppBundleApk(HistoryEntity entity, ClientInfo client, String bundleDir, String basePath) {
        if (!TextUtils.equals("app_bundle", entity.getF_category())) {
            return true;
        }
        if (!ClientManager.supportAab(client)) {
            return false;
        }
        entity.setAab_base_path(basePath);
        return updateFolderInfoOfFolder(entity, bundleDir);
    }

    private boolean updateFolderInfoOfFolder(HistoryEntity entity, String dir) {
        List<String> children = new ArrayList<>();
        long size = listFiles(new File(dir), "", children);
        if (children.isEmpty()) return false;
        setChildren(entity, children, size);
        return true;
    }

    /**
     * An installed app with split APKs: the base APK and its config APKs are the bundle's children, flat, and the
     * record becomes an "app_bundle" when the peer takes bundles.
     */
    public boolean handleAppBundleApp(HistoryEntity entity, ClientInfo client, String basePath, String[] configPaths, String displayName) {
        if (configPaths == null || configPaths.length == 0 || !ClientManager.supportAab(client)) {
            return true;
        }
        List<String> children = new ArrayList<>();
        long size = new File(basePath).length();
        children.add(FileNameUtils.getRelativePathForParent(basePath));
        for (String config : configPaths) {
            children.add(FileNameUtils.getRelativePathForParent(config));
            size += new File(config).length();
        }
        entity.setF_category("app_bundle");
        entity.setF_path(new File(basePath).getParent());
        entity.setF_display_name(displayName);
        entity.setAab_base_path(FileNameUtils.getRelativePathForParent(basePath));
        setChildren(entity, children, size);
        return true;
    }

    /** The same for the message that offers an installed app with split APKs; false when its base APK is gone. */
    public boolean updateAppBundleInfo(ShareMessage message, String basePath, String[] configPaths) {
        File base = new File(basePath);
        if (!base.exists()) {
            return false;
        }
        List<String> children = new ArrayList<>();
        long size = base.length();
        children.add(FileNameUtils.getRelativePathForParent(basePath));
        for (String config : configPaths) {
            children.add(FileNameUtils.getRelativePathForParent(config));
            size += new File(config).length();
        }
        message.setFile_path(base.getParent());
        message.setFile_size(size);
        message.setAab_base_path(FileNameUtils.getRelativePathForParent(basePath));
        message.setFolder_info(folderInfo(children));
        return true;
    }

    /** An app is named with the suffix that the receiver saves it under: ".apk", or ".xab" for a bundle. */
    public void updateAppDisplayName(HistoryEntity entity) {
        String name = entity.getF_display_name();
        if (name == null) return;
        if (TextUtils.equals("app", entity.getF_category()) && !name.endsWith(".apk")) {
            entity.setF_display_name(name + ".apk");
        } else if (TextUtils.equals("app_bundle", entity.getF_category()) && !name.endsWith(".xab")) {
            entity.setF_display_name(FileNameUtils.getNameNoExtension(name) + ".xab");
        }
    }

    /** A video is grouped under the name of the folder it lies in. */
    public void updateVideoGroupName(HistoryEntity entity) {
        if (TextUtils.equals("video", entity.getF_category()) && entity.getF_path() != null) {
            File parent = new File(entity.getF_path()).getParentFile();
            entity.setF_video_group_name(parent == null ? "" : parent.getName());
        }
    }

    /** A partner app's video is shown without its extension. */
    public void updateVideoDisplayName(HistoryEntity entity) {
        if (UnionVideoChecker.getInstance().isUnionVideo(entity.getF_path())) {
            entity.setF_display_name(FileNameUtils.getNameNoExtension(entity.getF_display_name()));
        }
    }

    /** Header type -10 marks an app from the hot list. */
    public void updateHotType(HistoryEntity entity, int headerType) {
        if (headerType == -10) {
            entity.setApk_type("hot");
        }
    }

    /** A partner app's video is sent as a recommended download. */
    public void updateDownoadRcmType(HistoryEntity entity) {
        if (UnionVideoChecker.getInstance().isUnionVideo(entity.getF_path())) {
            entity.setApk_type("rcm");
        }
    }

    public void updateAppSendScene(HistoryEntity entity, ISendApkScenes sendScene) {
        entity.setSend_scene(sendScene == null ? null : sendScene.getScene());
    }
}
