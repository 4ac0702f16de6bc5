/*
 * Lists the gallery's files by name, in the order of the time list from the activity's
 * GalleryOrderViewModel. Each emission rebuilds a simple string adapter behind a bare ListView.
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

/**
 * The gallery's time page: the photos and videos, newest first.
 */
public class RecentTimeOrderFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new ListView(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1);
        ((ListView) view).setAdapter(adapter);
        // Activity scope shares the ViewModel with the folder page; the view lifecycle owner
        // removes the observer when the view is destroyed.
        new ViewModelProvider(requireActivity()).get(GalleryOrderViewModel.class).timeOrderFiles()
                .observe(getViewLifecycleOwner(), files -> {
                    // Cleared so a new emission replaces the rows rather than adding to them.
                    adapter.clear();
                    for (String file : files) {
                        // Only the last path segment shows, for example "/sdcard/DCIM/a.jpg" as
                        // "a.jpg".
                        adapter.add(new File(file).getName());
                    }
                });
    }
}
