/*
 * Shows a dialog listing the mounted volumes and checks the one whose path equals the saved
 * choice, which defaults to the internal root. Tapping a row saves its path under CHOSEN_PATH_KEY.
 * For a volume that needs a grant and is not already a content URI, tapping also starts the tree
 * picker, and a row's change button starts the picker too. The Activity must route results for
 * REQUEST_TREE_URI to onTreeResult, which persists read and write access and hands the tree URI to
 * Api29StorageItem.
 */
package storage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.widget.ListView;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

import cn.bralaro.R;
import config.AdConfig;
import ui.adapter.ChecklistAdapter;

/**
 * The dialog that chooses the volume files are kept on. A volume this app may not write to asks for a SAF tree grant;
 * the Activity hands the grant back to {@link #onTreeResult}.
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class StorageChooser {

    public static final String CHOSEN_PATH_KEY = "chosen_storage_path";
    public static final int REQUEST_TREE_URI = 0x5AF;

    public static AlertDialog show(Activity activity) {
        // volumes and infos are parallel lists: index i of each describes the same volume, and a
        // list position indexes both.
        List<Api29StorageItem> volumes = new ArrayList<>();
        List<StorageItemInfo> infos = new ArrayList<>();
        for (StorageVolume volume : activity.getSystemService(StorageManager.class).getStorageVolumes()) {
            // An unmounted volume is skipped for both lists together, so their indices stay
            // aligned.
            if (!Environment.MEDIA_MOUNTED.equals(volume.getState())) continue;
            Api29StorageItem item = new Api29StorageItem(volume);
            volumes.add(item);
            infos.add(item.toStorageItem(item.getPath()));
        }
        String chosen = AdConfig.getString(CHOSEN_PATH_KEY, internalRoot());
        List<ChecklistItem> rows = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            StorageItemInfo info = infos.get(i);
            ChecklistItem row = new ChecklistItem();
            row.title = ((StorageVolume) volumes.get(i).volume).getDescription(activity);
            row.subtitle = info.displayPath;
            // Only an exact string match with the saved path marks a row as chosen.
            row.checked = info.path.equals(chosen);
            row.selected = row.checked;
            row.enabled = info.enabled;
            row.showMore = info.needOauth;
            rows.add(row);
        }

        ListView list = new ListView(activity);
        list.setAdapter(new ChecklistAdapter(activity, rows) {
            @Override
            public void onChangeBtnClick(int position) {
                activity.startActivityForResult(volumes.get(position).createOpenDocumentTreeIntent(), REQUEST_TREE_URI);
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.storage_chooser_title).setView(list).create();
        // The path is saved before any grant is asked for, so it stays chosen even if the picker
        // is cancelled.
        list.setOnItemClickListener((parent, view, position, id) -> {
            StorageItemInfo info = infos.get(position);
            AdConfig.putString(CHOSEN_PATH_KEY, info.path);
            if (info.needOauth && !info.isContentUri) {
                activity.startActivityForResult(volumes.get(position).createOpenDocumentTreeIntent(), REQUEST_TREE_URI);
            }
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    private static String internalRoot() {
        return FileManager.getInstance().getSystemInternalRootDir();
    }

    /** Keeps the tree the user granted (result of the intent started above). */
    public static void onTreeResult(Activity activity, int resultCode, Intent data) {
        // A cancelled picker, or a result without a URI, leaves the stored tree unchanged.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        Uri tree = data.getData();
        // Taking the persistable permission keeps access to the tree after the app restarts.
        activity.getContentResolver().takePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Api29StorageItem.setTreeUri(tree.toString());
    }
}
