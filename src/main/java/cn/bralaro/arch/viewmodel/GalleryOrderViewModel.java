/*
 * Reads every image and video path from MediaStore once, on the disk thread, when the ViewModel is
 * built. It posts four values: the paths newest first, the same paths grouped by folder, and a
 * count of each. Results go out through postValue because the load runs off the main thread, and
 * nothing reloads them later.
 */
package cn.bralaro.arch.viewmodel;

import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import executor.AppExecutors;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's photos and videos, newest first, and the same grouped by folder. Scoped to the
 * activity, so the gallery's tabs and its two order pages share one load.
 */
public class GalleryOrderViewModel extends AndroidViewModel {

    private final MutableLiveData<List<String>> timeOrderFiles = new MutableLiveData<>();
    private final MutableLiveData<Map<String, List<String>>> dirOrderFiles = new MutableLiveData<>();
    private final MutableLiveData<Integer> timeOrderCount = new MutableLiveData<>();
    private final MutableLiveData<Integer> dirOrderCount = new MutableLiveData<>();

    public GalleryOrderViewModel(@NonNull Application application) {
        super(application);
        AppExecutors.getInstance().diskIO().execute(this::load);
    }

    public LiveData<List<String>> timeOrderFiles() {
        return timeOrderFiles;
    }

    public LiveData<Map<String, List<String>>> dirOrderFiles() {
        return dirOrderFiles;
    }

    public LiveData<Integer> timeOrderCount() {
        return timeOrderCount;
    }

    public LiveData<Integer> dirOrderCount() {
        return dirOrderCount;
    }

    private void load() {
        List<String> files = new ArrayList<>();
        // Only the path column is asked for, so column 0 of each row is the path; sorting by
        // DATE_ADDED descending gives the newest-first order that both results keep.
        Cursor cursor = getApplication().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns.DATA},
                MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?,?)",
                new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)},
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, so all four values are still posted, with both
        // counts at 0.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                files.add(cursor.getString(0));
            }
            cursor.close();
        }
        // LinkedHashMap keeps folders in the order their first, newest file was met, and each
        // folder's list stays newest first. Example: /a/x.jpg, /b/y.mp4, /a/z.jpg give {/a: [x,
        // z], /b: [y]}, so timeOrderCount is 3 and dirOrderCount is 2.
        Map<String, List<String>> folders = new LinkedHashMap<>();
        for (String file : files) {
            String folder = new File(file).getParent();
            if (!folders.containsKey(folder)) {
                folders.put(folder, new ArrayList<>());
            }
            folders.get(folder).add(file);
        }
        timeOrderFiles.postValue(files);
        dirOrderFiles.postValue(folders);
        timeOrderCount.postValue(files.size());
        dirOrderCount.postValue(folders.size());
    }
}
