package storage;

import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import core.AppContext;

/**
 * The app's folder on the external storage ("Filebeam"), one sub-folder per category, and the moves and deletes of
 * the files in it.
 */
public class FileManager {

    private static final String ROOT_FOLDER = "Filebeam";

    private static volatile FileManager instance;

    public static FileManager getInstance() {
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) instance = new FileManager();
            }
        }
        return instance;
    }

    public String getBralaroRootPath() {
        return new File(Environment.getExternalStorageDirectory(), ROOT_FOLDER).getAbsolutePath();
    }

    /** The app's folder on every mounted volume, the internal storage's first. */
    public String[] getAllBralaroPaths() {
        List<String> paths = new ArrayList<>();
        paths.add(getBralaroRootPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StorageManager storageManager = AppContext.getInstance().getSystemService(StorageManager.class);
            for (StorageVolume volume : storageManager.getStorageVolumes()) {
                if (volume.isPrimary() || !Environment.MEDIA_MOUNTED.equals(volume.getState())) continue;
                StorageItem item = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new Api30StorageItem(volume) : new StorageItem(volume);
                if (!item.getPath().isEmpty()) paths.add(item.getPath() + File.separator + ROOT_FOLDER);
            }
        }
        return paths.toArray(new String[0]);
    }

    /** Where a file of the category is saved, e.g. &lt;root&gt;/audio/toMp3/a.mp3 for ("audio", "toMp3/a.mp3"). */
    public String getFileSavePath(String category, String name) {
        return getBralaroRootPath() + File.separator + category + File.separator + name;
    }

    /** Creates the folders above the path; returns the path. */
    public String createParentDirIfNotExist(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return path;
    }

    /** Renames, or copies and deletes when the two lie on different volumes; an existing target is replaced. */
    public boolean moveFile(String from, String to) {
        File source = new File(from);
        File target = new File(to);
        if (source.renameTo(target)) {
            return true;
        }
        try (InputStream in = new FileInputStream(source)) {
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                target.delete();
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        return source.delete();
    }

    /** Deletes a file, or a folder with all that it holds. */
    public void delete(String path) {
        delete(new File(path));
    }

    private void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Creates the folder of the absolute path when it is missing; returns the path. */
    public String createDirIfNotExistsAbsolutePath(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Creates the folder &lt;root&gt;/category/name, as "name(1)", "name(2)" ... when the name is taken; returns its path. */
    public String createDirRenameIfExists(String category, String name) {
        String path = renameIfExists(getFileSavePath(category, name));
        new File(path).mkdirs();
        return path;
    }

    /** The path itself when nothing lies there, else the first free "a(1).txt", "a(2).txt" ... beside it. */
    public String renameIfExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return path;
        }
        String name = file.getName();
        int dot = file.isDirectory() ? -1 : name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            File candidate = new File(file.getParentFile(), base + "(" + i + ")" + ext);
            if (!candidate.exists()) {
                return candidate.getAbsolutePath();
            }
        }
    }

    /** The size of the file, 0 when there is none. */
    public long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /** The root of the phone's internal shared storage. */
    public String getSystemInternalRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
