/*
 * Lists one directory off the main thread and hands the result to observers through LiveData.
 * load2Dir schedules loadDirIntoData on the local IO executor, which calls the synchronized
 * loadPathFiles. That method turns each child into a MediaFile through createEntityFromFile, drops
 * entries that canShowItem rejects, and returns folders followed by files, each group sorted by
 * display name. When the path is the root, existing bralaro root paths that start with it go
 * first. The cached rootPaths list is shared by the root listing, the folder flag and the
 * child-directory filter, and the final list is set on the main thread even when listing throws.
 */
package app.filebrowser;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.entity.ApkEntity;
import app.file.base.FolderItem;
import app.file.base.MediaFile;
import app.file.base.ListItem;

import executor.AppExecutors;

import storage.FileManager;
import storage.FileUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import logging.AppLogger;

import category.FileCategories;

import apk.ApkPackageUtils;

import core.AppContext;

import blacklist.BlacklistUtils;

import config.AdConfig;

public class FileBrowserLoader {
    /**
     * Filled lazily from FileManager on first use by getAll_bralaro_root_paths and not refreshed
     * here once set, so this loader keeps seeing the paths from that first read.
     */
    public List<String> rootPaths;

    public FileBrowserLoader() {
    }

    /**
     * Returns at once with a LiveData that has no value yet; the listing runs on the local IO
     * executor and its list arrives later on the main thread. Each call makes a new LiveData, so
     * observers of an earlier call do not see later loads.
     */
    public LiveData<List<ListItem>> load2Dir(String path, String rootPath) {
        MutableLiveData<List<ListItem>> data = new MutableLiveData<>();

        AppExecutors.getInstance().localWorkIO().execute(() -> loadDirIntoData(path, rootPath, data));

        return data;
    }

    /**
     * Hides only APK entries whose category passes AppNameChecker.isApp and whose package name is
     * blacklisted. A null entity is hidden, while non-APKs and APKs whose package name cannot be
     * resolved are shown. When the entity has no package name, it is read from the file path
     * instead.
     */
    private boolean canShowItem(MediaFile entity) {
        if (entity == null){
            return false;
        }
        if(!(entity instanceof ApkEntity)) {
            return true;
        }

        if(!FileCategories.AppNameChecker.isApp(entity.getCategory())) {
            return true;
        }

        String pkgName = ((ApkEntity) entity).getPkg_name();
        if(TextUtils.isEmpty(pkgName)) {
            pkgName = ApkPackageUtils.getApkPackageNameFromFilepath(AppContext.getInstance(), entity.getPath());
        }

        if(TextUtils.isEmpty(pkgName)) {
            return true;
        }

        return !BlacklistUtils.isBlack(pkgName);

    }

    /**
     * Returns null when canShowItem rejects the entity, and every caller skips nulls. Folders get
     * their bralaro flag from the cached root path list.
     */
    private MediaFile createEntityFromFile(FileUtils file) {
        MediaFile entity = MediaFile.createEntityFromFile(file);

        if(canShowItem(entity)) {
            if (AppLogger.enabled) AppLogger.d("file_browser", "path=" + entity.getPath());
            if (entity instanceof FolderItem) {
                ((FolderItem) entity).setBralaro(isBralaroFolder(entity.getPath()));
            }

            return entity;
        }

        return null;
    }

    /**
     * A single trailing slash still counts as equal, so with root /sdcard both /sdcard and
     * /sdcard/ match; an empty path never matches.
     */
    private boolean currentPathIsRootPath(String path, String mRootPath) {
        if (TextUtils.isEmpty(path)) return false;
        return path.equals(mRootPath) || path.equals(mRootPath + "/");
    }

    private List<String> getAll_bralaro_root_paths() {
        if (rootPaths == null) {
            rootPaths = Arrays.asList(FileManager.getInstance().getAllBralaroPaths());
        }
        return rootPaths;
    }

    /**
     * Any exception while fetching or searching the root paths yields false, so the folder only
     * loses its flag and the listing goes on.
     */
    private boolean isBralaroFolder(String path) {
        try {
            return getAll_bralaro_root_paths().contains(path);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Puts the two names into an array, sorts it with a Chinese-locale Collator, and checks which
     * name ended up first. For lhs named b and rhs named a, the sorted pair starts with a, which
     * equals rhs, so the result is 1. Null entities, empty names and identical names all compare
     * as 0.
     */
    private static int compareByDisplayName(MediaFile lhs, MediaFile rhs) {
        if (lhs == null || rhs == null || TextUtils.isEmpty(lhs.getDisplay_name()) || TextUtils.isEmpty(rhs.getDisplay_name()))
            return 0;
        Collator collator = Collator.getInstance(Locale.CHINA);
        String[] names = new String[]{lhs.getDisplay_name(), rhs.getDisplay_name()};
        if (names[0].equals(names[1])) return 0;
        Arrays.sort(names, collator);
        if (names[0].equals(lhs.getDisplay_name())) return -1;
        if (names[0].equals(rhs.getDisplay_name())) return 1;
        return 0;
    }

    /**
     * setValue is only allowed on the main thread, so this is always reached through the
     * mainThread executor.
     */
    private static void setPostedValue(MutableLiveData<List<ListItem>> data, List<ListItem> list) {
        data.setValue(list);
    }

    /**
     * If loadPathFiles throws, addAll never runs and list stays empty; the finally block still
     * posts it, so observers always receive a list, possibly empty.
     */
    private void loadDirIntoData(String path, String rootPath, MutableLiveData<List<ListItem>> data) {
        List<ListItem> list = new ArrayList<>();

        try {
            list.addAll(loadPathFiles(path, rootPath));

        } catch (Exception ignored) {

        } finally {
            AppExecutors.getInstance().mainThread().execute(() ->

                    setPostedValue(data, list));
        }
    }

    private void listSort(List<MediaFile> list) {
        if (!list.isEmpty()) {
            Collections.sort(list, FileBrowserLoader::compareByDisplayName);
        }
    }

    /**
     * Being synchronized, concurrent loads through the same loader run one at a time, which also
     * serialises the lazy fill of rootPaths.
     */
    private synchronized List<MediaFile> loadPathFiles(String path, String mRootPath) {
        List<MediaFile> list = new ArrayList<>();
        List<MediaFile> folders = new ArrayList<>();

            List<MediaFile> files = new ArrayList<>();

            if (currentPathIsRootPath(path, mRootPath)) {//root dir should add the app's root dirs if they exist.

                if (AppLogger.enabled) AppLogger.d("file_browser", "path=" + path + ",mRootPath=" + mRootPath);

                // Roots are matched by prefix, so a bralaro root at any depth below the root
                // directory is listed at the top, not only direct children.
                for (String root : getAll_bralaro_root_paths()) {
                    if (!TextUtils.isEmpty(root) && root.startsWith(path)) {
                        FileUtils rootFile = FileUtils.create(root);
                        if (rootFile.exists()) {
                            MediaFile mediaEntity = createEntityFromFile(rootFile);
                            if (mediaEntity != null) {
                                list.add(mediaEntity);
                            }
                        }
                    }
                }

            }

            FileUtils[] pathFiles = FileUtils.create(path).listFiles();

            MediaFile mediaEntity;
            boolean showHidden = AdConfig.isShowHiddenFiles();
            for (FileUtils mediaFile : pathFiles) {
                try {
                    // The hidden-files setting is read once per load, before the loop, so a change
                    // made during a listing applies from the next load.
                    if (mediaFile.isHidden() && !showHidden) {
                        continue;
                    }

                    if (mediaFile.isDirectory()) {


                        // Child directories whose URI is in the root path list are skipped. At the
                        // root this keeps them from appearing twice, since they were already added
                        // first.
                        if (!getAll_bralaro_root_paths().contains(mediaFile.getUri())) {
                            mediaEntity = createEntityFromFile(mediaFile);
                            if (mediaEntity != null) {
                                folders.add(mediaEntity);
                            }
                        }
                    } else {
                        mediaEntity = createEntityFromFile(mediaFile);
                        if (mediaEntity != null) {
                            files.add(mediaEntity);
                        }
                    }

                } catch (Exception ignored) {
                }
            }


            // Folders come before files and each group is sorted on its own; root entries added
            // earlier stay unsorted at the front.
            listSort(folders);
            list.addAll(folders);
            listSort(files);
            list.addAll(files);



        return list;
    }


}
