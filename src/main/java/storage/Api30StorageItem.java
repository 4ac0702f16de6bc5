/*
 * Storage volume wrapper for Android 11 and later that reads the path straight from
 * StorageVolume.getDirectory and exposes the volume's document-tree intent.
 */
package storage;

import android.content.Intent;
import android.os.Build;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.R)
public class Api30StorageItem extends StorageItem {
    public Api30StorageItem(StorageVolume volume) {
        super(volume);
    }

    @Override
    public String getPath() {
        try {
            String path = ((StorageVolume) volume).getDirectory().getAbsolutePath();
            // An empty path, a null directory or any other failure falls back to the base class
            // path.
            if (TextUtils.isEmpty(path)) throw new Exception();
            return path;
        } catch (Throwable e) {
        }
        return super.getPath();
    }

    public Intent createOpenDocumentTreeIntent() {
        return ((StorageVolume) volume).createOpenDocumentTreeIntent();
    }
}
