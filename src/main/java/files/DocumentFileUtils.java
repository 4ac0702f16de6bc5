package files;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import common.MediaUriUtils;
import core.AppContext;

/** Documents of the storage access framework, named by their URI strings. */
public class DocumentFileUtils {

    public static boolean isDocumentUri(String uri) {
        return MediaUriUtils.isContentUri(uri) && DocumentFile.isDocumentUri(AppContext.getInstance(), Uri.parse(uri));
    }

    public static DocumentFile fromTreeUri(String uri) {
        return DocumentFile.fromTreeUri(AppContext.getInstance(), Uri.parse(uri));
    }
}
