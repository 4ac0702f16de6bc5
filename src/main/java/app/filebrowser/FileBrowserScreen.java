/*
 * Builds a screen with a Send button above a ListView and puts it in the container in place of its
 * earlier children, then opens rootPath. open asks FileBrowserLoader for a folder's items and
 * fills the adapter once; path records the shown folder so that back can stop at the root.
 * Selection lives on the MediaFile items themselves: each row's checkbox writes to its item, and
 * send reads and clears these flags.
 */
package app.filebrowser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.entity.ApkEntity;
import app.entity.HistoryEntity;
import app.file.base.FolderItem;
import app.file.base.MediaFile;
import app.file.base.ListItem;
import app.tobesend.TobeSendTaskManager;
import app.transfer.HistoryFolderHandler;
import cn.bralaro.R;
import cn.bralaro.ui.activity.MainActivity;
import download.SharedFileUrls;
import model.DataModel;
import model.DiskCacheModel;

/**
 * A folder's items as FileBrowserLoader lists them, in a plain list: a tap on a folder opens it, back goes up; the
 * checked items are queued to send by the Send button.
 */
public class FileBrowserScreen {

    private final FileBrowserLoader loader = new FileBrowserLoader();
    private final String rootPath;
    private final ArrayAdapter<ListItem> adapter;
    /**
     * The folder shown now. open sets it, and back reads it to decide whether to go up.
     */
    private String path;

    public FileBrowserScreen(ViewGroup container, String rootPath) {
        this.rootPath = rootPath;
        ListView list = new ListView(container.getContext());
        // The ArrayAdapter supplies the icon_list_item row with text1 as its text view; getView
        // then sets both texts, the icon and the checkbox itself.
        adapter = new ArrayAdapter<ListItem>(container.getContext(), R.layout.icon_list_item, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Each item is cast to MediaFile, so the loader's list may only hold MediaFile
                // subclasses.
                MediaFile item = (MediaFile) getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(item.getShowName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(item instanceof FolderItem && ((FolderItem) item).isBralaro()
                        ? getContext().getString(R.string.file_browser_app_folder) : item.getCategory());
                ImageView icon = row.findViewById(R.id.item_icon);
                // an APK shows its app's icon, a photo or video its picture (the loaders are glide.BitmapGlideModule's),
                // a folder its folder icon and any other file the plain one
                Object model = item instanceof ApkEntity ? new DiskCacheModel(item.getPath(), true)
                        : "image".equals(item.getCategory()) || "video".equals(item.getCategory()) ? new DataModel(item.getPath())
                        : "folder".equals(item.getLoadCate().getCate()) ? R.drawable.file_folder_icon : R.drawable.file_other_icon;
                // Glide replaces any earlier load into the same recycled ImageView.
                Glide.with(icon).load(model).into(icon);
                CheckBox check = row.findViewById(R.id.item_check);
                check.setVisibility(View.VISIBLE);
                // Rows are recycled, so the box is reset from the item's flag on every bind. The
                // click listener writes the new state back to the item, where send will find it.
                check.setChecked(item.isChecked());
                check.setOnClickListener(v -> item.setChecked(check.isChecked()));
                return row;
            }
        };
        list.setAdapter(adapter);
        // A folder opens in this same list. Any other file goes to MainActivity's openFile with
        // the whole current listing and the tapped item, but only when the list sits inside a
        // MainActivity.
        list.setOnItemClickListener((parent, view, position, id) -> {
            ListItem item = adapter.getItem(position);
            if (item instanceof FolderItem) {
                open(((FolderItem) item).getPath());
            } else if (view.getContext() instanceof MainActivity) {
                List<MediaFile> files = new ArrayList<>();
                // Copies every item in the adapter, folders included, into the list handed to
                // openFile.
                for (int i = 0; i < adapter.getCount(); i++) files.add((MediaFile) adapter.getItem(i));
                ((MainActivity) view.getContext()).openFile(files, (MediaFile) item);
            }
        });
        Button send = new Button(container.getContext());
        send.setText(R.string.file_browser_send);
        send.setOnClickListener(v -> send());
        LinearLayout screen = new LinearLayout(container.getContext());
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(send);
        screen.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Clears the container first so that only this screen is shown in it.
        container.removeAllViews();
        container.addView(screen);
        // Sets path as well, so back works right after construction.
        open(rootPath);
    }

    /**
     * Queues the checked items to send: each gets its sender record (status 101 until a receiver joins and takes
     * it); an item that can't be sent, such as an empty folder, is left out.
     */
    public void send() {
        List<MediaFile> selected = new ArrayList<>();
        List<HistoryEntity> records = new ArrayList<>();
        // Read once and shared by all records of this send.
        String serverIp = SharedFileUrls.serverIp();
        for (int i = 0; i < adapter.getCount(); i++) {
            MediaFile item = (MediaFile) adapter.getItem(i);
            if (!item.isChecked()) continue;
            // The flag is cleared before the record is tried, so an item that is refused also ends
            // up unchecked.
            item.setChecked(false);
            // A folder gets the category "folder"; a file gets the category HistoryEntity derives
            // from its display name.
            HistoryEntity record = HistoryEntity.senderCreateHistoryEntity(null, serverIp,
                    item instanceof FolderItem ? "folder" : HistoryEntity.getCategory(item.getDisplay_name()), item.getPath(),
                    item.getSize(), item.getFile_size_str(), item.getDisplay_name(), item.getCt_time(), null, 0, null, null);
            // Each item gets its own HistoryFolderHandler and no client. Only accepted items are
            // added, and they go to both lists together so that selected and records stay
            // index-aligned.
            if (item.updateSendInfo(record, new HistoryFolderHandler(), null)) {
                selected.add(item);
                records.add(record);
            }
        }
        // Redraws the rows so the cleared checkboxes show.
        adapter.notifyDataSetChanged();
        // Runs even when nothing was checked; both lists are then empty.
        TobeSendTaskManager.getInstance().addTask(selected, records.toArray(new HistoryEntity[0]));
    }

    public void open(String path) {
        this.path = path;
        // The loader is given rootPath as well as the folder to list.
        LiveData<List<ListItem>> data = loader.load2Dir(path, rootPath);
        // observeForever needs no lifecycle. The observer removes itself on the first value, so
        // each open fills the adapter once and leaves no observer behind.
        data.observeForever(new Observer<List<ListItem>>() {
            @Override
            public void onChanged(List<ListItem> items) {
                data.removeObserver(this);
                // ArrayAdapter notifies the list after each of clear and addAll by default.
                adapter.clear();
                adapter.addAll(items);
            }
        });
    }

    /** Opens the folder above; false at the root. */
    public boolean back() {
        // Compares the strings exactly; for example, "/sdcard/" is not equal to a root of
        // "/sdcard".
        if (path.equals(rootPath)) return false;
        // For example, the parent of "/a/b" is "/a".
        open(new File(path).getParent());
        return true;
    }
}
