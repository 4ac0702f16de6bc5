package storage;

import java.io.File;

/** A file or folder given by its path. */
public class FileUtils {

    private final File file;

    private FileUtils(File file) {
        this.file = file;
    }

    public static FileUtils create(String path) {
        return new FileUtils(new File(path));
    }

    public String getName() {
        return file.getName();
    }
}
