package app.filebrowser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.entity.ApkEntity;
import app.file.base.FolderItem;
import app.file.base.MediaFile;
import app.file.base.Timestamped;
import cn.bralaro.R;
import cn.bralaro.ui.activity.MainActivity;
import model.DataModel;
import model.DiskCacheModel;

/** A folder's items as FileBrowserLoader lists them, in a plain list: a tap on a folder opens it, back goes up. */
public class FileBrowserScreen {

    private final FileBrowserLoader loader = new FileBrowserLoader();
    private final String rootPath;
    private final ArrayAdapter<Timestamped> adapter;
    private String path;

    public FileBrowserScreen(ViewGroup container, String rootPath) {
        this.rootPath = rootPath;
        ListView list = new ListView(container.getContext());
        adapter = new ArrayAdapter<Timestamped>(container.getContext(), R.layout.icon_list_item, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                MediaFile item = (MediaFile) getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(item.getShowName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(item instanceof FolderItem && ((FolderItem) item).isBralaro()
                        ? getContext().getString(R.string.file_browser_app_folder) : item.getCategory());
                ImageView icon = row.findViewById(R.id.item_icon);
                // an APK shows its app's icon, a photo or video its picture; the loaders are glide.BitmapGlideModule's
                Object model = item instanceof ApkEntity ? new DiskCacheModel(item.getPath(), true)
                        : "image".equals(item.getCategory()) || "video".equals(item.getCategory()) ? new DataModel(item.getPath()) : null;
                Glide.with(icon).load(model).into(icon);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Timestamped item = adapter.getItem(position);
            if (item instanceof FolderItem) {
                open(((FolderItem) item).getPath());
            } else if (view.getContext() instanceof MainActivity) {
                List<MediaFile> files = new ArrayList<>();
                for (int i = 0; i < adapter.getCount(); i++) files.add((MediaFile) adapter.getItem(i));
                ((MainActivity) view.getContext()).openFile(files, (MediaFile) item);
            }
        });
        container.removeAllViews();
        container.addView(list);
        open(rootPath);
    }

    public void open(String path) {
        this.path = path;
        LiveData<List<Timestamped>> data = loader.load2Dir(path, rootPath);
        data.observeForever(new Observer<List<Timestamped>>() {
            @Override
            public void onChanged(List<Timestamped> items) {
                data.removeObserver(this);
                adapter.clear();
                adapter.addAll(items);
            }
        });
    }

    /** Opens the folder above; false at the root. */
    public boolean back() {
        if (path.equals(rootPath)) return false;
        open(new File(path).getParent());
        return true;
    }
}
