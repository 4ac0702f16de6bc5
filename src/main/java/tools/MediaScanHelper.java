package tools;

import android.media.MediaScannerConnection;

import core.AppContext;

/**
 * Has the media store scan a new file, so that the media lists show it.
 */
public class MediaScanHelper {

    public static void sanning(String path) {
        MediaScannerConnection.scanFile(AppContext.getInstance(), new String[]{path}, null, null);
    }
}
