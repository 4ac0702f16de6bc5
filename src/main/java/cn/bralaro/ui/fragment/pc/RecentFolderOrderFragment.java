/*
 * Lists the gallery's folders, one line per folder with its file count, taken from the folder map
 * of the activity's GalleryOrderViewModel. The view is a bare ListView with a simple string
 * adapter that is rebuilt on every emission of the map.
 */
package cn.bralaro.ui.fragment.pc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cn.bralaro.arch.viewmodel.GalleryOrderViewModel;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The gallery's folder page: each folder of photos and videos with how many it holds.
 */
public class RecentFolderOrderFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new ListView(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1);
        ((ListView) view).setAdapter(adapter);
        // The ViewModel comes from the activity, so this page shares its data with the other
        // gallery page; the view lifecycle owner drops the observer when the view goes.
        new ViewModelProvider(requireActivity()).get(GalleryOrderViewModel.class).dirOrderFiles()
                .observe(getViewLifecycleOwner(), folders -> {
                    // Cleared first so each emission replaces the rows instead of adding to them.
                    adapter.clear();
                    for (Map.Entry<String, List<String>> folder : folders.entrySet()) {
                        // Each key is a folder path and only its last name shows; for example
                        // "/sdcard/DCIM/Camera" holding 3 paths shows "Camera (3)".
                        adapter.add(new File(folder.getKey()).getName() + " (" + folder.getValue().size() + ")");
                    }
                });
    }
}
