package storage;

import android.os.storage.StorageVolume;

/** A storage volume of the device (the internal shared storage, an SD card) and its root path. */
public class StorageItem {

    public Object volume;

    public StorageItem(StorageVolume volume) {
        this.volume = volume;
    }

    /** The root of the volume, read from the volume (its path has no public getter before API 30); "" if unknown. */
    public String getPath() {
        try {
            return (String) StorageVolume.class.getMethod("getPath").invoke(volume);
        } catch (Exception e) {
            return "";
        }
    }

    /** The path to write to on this volume. */
    public String getCompatPath() {
        return getPath();
    }

    public boolean isPrimary() {
        return ((StorageVolume) volume).isPrimary();
    }

    /** How a path on this volume is shown: the volume's name followed by the path below its root. */
    public String getDisplayPathByPath(String path) {
        String description = ((StorageVolume) volume).getDescription(core.AppContext.getInstance());
        String root = getPath();
        if (path != null && !root.isEmpty() && path.startsWith(root)) {
            return description + path.substring(root.length());
        }
        return path;
    }
}
