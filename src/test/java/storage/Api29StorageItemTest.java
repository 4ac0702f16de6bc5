/*
 * Builds StorageVolumes with Robolectric's StorageVolumeBuilder and checks what Api29StorageItem
 * reports for them: whether each is writable, whether it needs a grant, its compat path and its
 * display text. The grant tests set a tree URI through the static `setTreeUri`, so the value is
 * shared by every item, and each item takes only a grant for its kind of volume.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageVolume;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

import cn.bralaro.R;

@RunWith(RobolectricTestRunner.class)
public class Api29StorageItemTest {

    /**
     * A tree URI for the removable volume whose fs uuid, as set by `volume`, is "1234-5678".
     */
    public static final String SD_TREE = "content://com.android.externalstorage.documents/tree/1234-5678%3A";

    public static StorageVolume volume(File dir, String name, boolean primary) {
        // Primary volumes are built non-removable with no fs uuid; any other volume is removable
        // and carries "1234-5678".
        return new StorageVolumeBuilder(name, dir, name, Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(primary).setIsRemovable(!primary).setFsUuid(primary ? null : "1234-5678").build();
    }

    @Test
    public void writableVolumeShowsItsPathAndAnUnwritableOneAsksForAGrant() {
        Context context = RuntimeEnvironment.getApplication();
        Api29StorageItem internal = new Api29StorageItem(volume(context.getCacheDir(), "Internal", true));
        StorageItemInfo info = internal.toStorageItem(internal.getPath());
        // The cache dir is writable, so the real path is shown and no grant is needed.
        assertTrue(info.writable);
        assertFalse(info.needOauth);
        assertEquals(context.getCacheDir().getPath(), info.compatPath);
        assertEquals("Internal", info.displayPath);

        Api29StorageItem sd = new Api29StorageItem(volume(new File("/storage/1234-5678"), "SD card", false));
        info = sd.toStorageItem(sd.getPath());
        // "/storage/1234-5678" is not writable here, so the item asks for a grant, shows the grant
        // prompt text, and gives no path under the raw mount.
        assertFalse(info.writable);
        assertTrue(info.needOauth);
        assertEquals(context.getString(R.string.cn_bralaro_core_sd_card_need_oauth), info.displayPath);
        assertFalse(info.compatPath.startsWith("/storage/1234-5678"));
    }

    @Test
    public void aTreeGrantIsKeptForItsKindOfVolume() {
        Api29StorageItem internal = new Api29StorageItem(volume(RuntimeEnvironment.getApplication().getCacheDir(), "Internal", true));
        Api29StorageItem sd = new Api29StorageItem(volume(new File("/storage/1234-5678"), "SD card", false));
        Api29StorageItem.setTreeUri("/storage/1234-5678");
        // After both calls, the SD item holds SD_TREE and the internal item still holds "".
        Api29StorageItem.setTreeUri(SD_TREE);
        assertEquals(SD_TREE, sd.getTreeUri());
        assertEquals("", internal.getTreeUri());

        StorageItemInfo info = sd.toStorageItem(sd.getPath());
        assertTrue(info.isContentUri);
        assertTrue(info.needOauth);
        // The document URI appends "/document/" and the volume's tree id to the grant.
        assertEquals(SD_TREE + "/document/1234-5678%3A", info.treeUri);
        assertEquals("SD card", info.displayPath);

        Api29StorageItem.setTreeUri("content://com.android.externalstorage.documents/tree/primary%3A");
        // A grant for the primary volume leaves the SD grant in place and becomes the internal
        // item's compat path.
        assertEquals(SD_TREE, sd.getTreeUri());
        assertTrue(internal.getCompatPath().endsWith("/document/primary%3A"));
    }
}
