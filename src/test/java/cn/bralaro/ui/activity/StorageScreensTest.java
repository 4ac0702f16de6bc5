/*
 * Drives the storage screens of MainActivity. The file browser, opened from main_files, lists
 * external storage, opens a tapped folder and goes back up on back press. The storage chooser,
 * opened from main_storage, checks the current volume. After the SD card is chosen and its
 * document tree granted, the chooser stores the grant under sd_storage_key and checks the SD card
 * next time.
 */
package cn.bralaro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import app.file.base.MediaFile;
import cn.bralaro.R;
import config.AdConfig;
import storage.Api29StorageItemTest;

@RunWith(RobolectricTestRunner.class)
public class StorageScreensTest {

    /**
     * Field initializers run for each test instance, so every test builds and resumes a new
     * MainActivity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    @After
    public void finish() {
        controller.destroy();
    }

    @Test
    public void fileBrowserOpensTheTappedFolderAndBackGoesUp() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Music").mkdirs();
        new File(root, "Music/song.mp3").createNewFile();
        activity.findViewById(R.id.main_files).performClick();
        // The file list is the second child of the first child of main_content.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_content)).getChildAt(0)).getChildAt(1);
        await(list, "Music");
        // Row 0 is the Music folder.
        list.performItemClick(null, 0, 0);
        await(list, "song.mp3");
        activity.onBackPressed();
        await(list, "Music");
        // Back went up one folder instead of closing the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void chooserMarksTheChosenVolumeAndKeepsTheSdGrant() {
        StorageManager storage = activity.getSystemService(StorageManager.class);
        // Two volumes are added: external storage labelled Internal, and an SD card at
        // /storage/1234-5678.
        shadowOf(storage).addStorageVolume(Api29StorageItemTest.volume(Environment.getExternalStorageDirectory(), "Internal", true));
        shadowOf(storage).addStorageVolume(Api29StorageItemTest.volume(new File("/storage/1234-5678"), "SD card", false));

        ListView list = openChooser();
        assertTrue(radio(list, 0).isChecked());
        assertFalse(radio(list, 1).isChecked());

        // Choosing the SD card asks for a document tree with ACTION_OPEN_DOCUMENT_TREE, and the
        // test answers with SD_TREE as the granted tree.
        list.performItemClick(null, 1, 1);
        Intent grant = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, grant.getAction());
        shadowOf(activity).receiveResult(grant, Activity.RESULT_OK, new Intent().setData(Uri.parse(Api29StorageItemTest.SD_TREE)));
        // The granted tree URI is kept under sd_storage_key.
        assertEquals(Api29StorageItemTest.SD_TREE, AdConfig.getString("sd_storage_key", ""));

        list = openChooser();
        assertFalse(radio(list, 0).isChecked());
        assertTrue(radio(list, 1).isChecked());
    }

    private ListView openChooser() {
        activity.findViewById(R.id.main_storage).performClick();
        // Returns the list the latest alert dialog shows.
        return (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    private static RadioButton radio(ListView list, int position) {
        // Builds a fresh row view from the adapter for the position and reads its radio button.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.checklist_radio);
    }

    private static void await(ListView list, String firstName) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, idling the main looper each time. It stops once the
        // list has items and its first item has the expected display name, and the assert then
        // checks that name.
        for (int i = 0; i < 500 && (list.getCount() == 0 || !firstName.equals(((MediaFile) list.getItemAtPosition(0)).getDisplay_name())); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(firstName, ((MediaFile) list.getItemAtPosition(0)).getDisplay_name());
    }
}
