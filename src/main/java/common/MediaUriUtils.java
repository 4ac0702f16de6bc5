package common;

import android.net.Uri;

/** Tells the kinds of path that the app handles apart: plain paths, content:// and SAF tree URIs. */
public class MediaUriUtils {

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith("content://");
    }

    /** A plain path of the file system, as opposed to a content URI. */
    public static boolean isFileUri(String path) {
        return path != null && path.startsWith("/");
    }

    /** A content URI of the media store. */
    public static boolean isMediaUri(String path) {
        return isContentUri(path) && "media".equals(Uri.parse(path).getAuthority());
    }

    /** A document under a tree that the user granted through the SAF (content://…/tree/…). */
    public static boolean isTreeUri(String path) {
        if (!isContentUri(path)) return false;
        java.util.List<String> segments = Uri.parse(path).getPathSegments();
        return !segments.isEmpty() && "tree".equals(segments.get(0));
    }
}
