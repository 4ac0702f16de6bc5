package storage;

import android.os.Environment;

/** Where the app keeps files. */
public class FileManager {

    private static final FileManager instance = new FileManager();

    public static FileManager getInstance() {
        return instance;
    }

    /** The root of the phone's internal shared storage. */
    public String getSystemInternalRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
