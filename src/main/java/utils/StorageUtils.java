package utils;

import android.os.StatFs;

/** Sizes of the storage volume that holds a path, in bytes. */
public class StorageUtils {

    public static long getAvailableSpare(String path) {
        return new StatFs(path).getAvailableBytes();
    }

    public static long getSdcardTotalSize(String path) {
        return new StatFs(path).getTotalBytes();
    }
}
