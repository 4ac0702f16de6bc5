/*
 * Wraps either a java.io.File or a DocumentFile so that callers read names, sizes, dates and
 * children the same way for plain paths and content URIs. create picks the kind once, from the
 * path, and every accessor then checks file first and delegates to whichever object is set.
 * Children returned by listFiles keep their parent's kind.
 */
package storage;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

import common.MediaUriUtils;
import core.AppContext;

/**
 * A file or folder named by a plain path or by a SAF document URI (content://…), read the same way for both.
 */
public class FileUtils {

    /**
     * For an instance made here, exactly one of file and document is non-null, and every accessor
     * picks its branch by that.
     */
    private final File file;
    private final DocumentFile document;

    private FileUtils(File file, DocumentFile document) {
        this.file = file;
        this.document = document;
    }

    public static FileUtils create(String path) {
        if (MediaUriUtils.isContentUri(path)) {
            Uri uri = Uri.parse(path);
            // A tree URI is opened as a browsable folder; any other content URI is opened as a
            // single document.
            DocumentFile document = MediaUriUtils.isTreeUri(path)
                    ? DocumentFile.fromTreeUri(AppContext.getInstance(), uri)
                    : DocumentFile.fromSingleUri(AppContext.getInstance(), uri);
            return new FileUtils(null, document);
        }
        return new FileUtils(new File(path), null);
    }

    public String getName() {
        return file != null ? file.getName() : document.getName();
    }

    /** The path of a file, the URI string of a document. */
    public String getUri() {
        return file != null ? file.getAbsolutePath() : document.getUri().toString();
    }

    public boolean exists() {
        return file != null ? file.exists() : document.exists();
    }

    public boolean isDirectory() {
        return file != null ? file.isDirectory() : document.isDirectory();
    }

    public boolean isHidden() {
        if (file != null) return file.isHidden();
        // DocumentFile has no hidden flag, so a name starting with a dot counts as hidden, and an
        // unknown name counts as not hidden.
        String name = document.getName();
        return name != null && name.startsWith(".");
    }

    public boolean canWrite() {
        return file != null ? file.canWrite() : document.canWrite();
    }

    public long length() {
        return file != null ? file.length() : document.length();
    }

    public long lastModified() {
        return file != null ? file.lastModified() : document.lastModified();
    }

    /** The children of a folder; none when it can't be read. */
    public FileUtils[] listFiles() {
        if (file != null) {
            File[] files = file.listFiles();
            // File.listFiles returns null when the path is not a readable directory, so an empty
            // array is returned instead.
            if (files == null) return new FileUtils[0];
            FileUtils[] children = new FileUtils[files.length];
            for (int i = 0; i < files.length; i++) children[i] = new FileUtils(files[i], null);
            return children;
        }
        DocumentFile[] documents = document.listFiles();
        FileUtils[] children = new FileUtils[documents.length];
        for (int i = 0; i < documents.length; i++) children[i] = new FileUtils(null, documents[i]);
        return children;
    }
}
