package files;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Splits file names and paths; {@link #getExtension(String)} keeps the dot.
 */
public class FileNameUtils {

    public static String getFileNameByAbsolutePath(String path) {
        if (path == null) return "";
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileNameByAbsolutePathNoSuffix(String path) {
        return getNameNoExtension(getFileNameByAbsolutePath(path));
    }

    /** The name of the path's last segment without its extension. */
    public static String getNameNoExtension(String path) {
        String name = getFileNameByAbsolutePath(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** ".mp4" for "/a/b.MP4" (as written), "" when the name has no extension. */
    public static String getExtension(String path) {
        String name = getFileNameByAbsolutePath(path);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    /** The path of a file relative to its parent folder: "/base.apk" for "/data/app/x/base.apk". */
    public static String getRelativePathForParent(String path) {
        return File.separator + getFileNameByAbsolutePath(path);
    }

    /**
     * Replaces the characters that no file system takes in a name; a file keeps its extension when the name is
     * cut to 127 characters, a folder (isFile false) is cut as it is.
     */
    public static String changeFileNameIfIsInvalid(String name, boolean isFile) {
        if (TextUtils.isEmpty(name)) return name;
        String valid = name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
        if (valid.length() > 127) {
            String ext = isFile ? getExtension(valid) : "";
            if (ext.length() > 127) ext = "";
            valid = valid.substring(0, 127 - ext.length()) + ext;
        }
        return valid;
    }

    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** The app's own files folder on the volume whose root is volumePath, else on the primary volume. */
    public static File getExternalFileDir(Context context, String volumePath) {
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && volumePath != null && dir.getAbsolutePath().startsWith(volumePath)) {
                return dir;
            }
        }
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
