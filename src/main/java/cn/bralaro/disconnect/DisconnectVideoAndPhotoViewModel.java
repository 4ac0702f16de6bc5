/*
 * Publishes the repository's video-and-photo history to a list screen. Every value of that source
 * is handed to packNormalHeaderForData with the "video" argument. The first value of the returned
 * LiveData becomes the value of the public mediator. Until a packed result arrives, observers keep
 * seeing whatever was last set.
 */
package cn.bralaro.disconnect;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import cn.bralaro.arch.db.HistoryDatabase;

import app.entity.HistoryEntity;

import java.util.List;

import n0.LoadState;

import u2.HistoryRepository;

public class DisconnectVideoAndPhotoViewModel extends AndroidViewModel {

    /**
     * This is the only value observers get through getData. It is updated solely by the one-shot
     * observers attached below.
     */
    public final MediatorLiveData<LoadState<List<HistoryEntity>>> dataLiveData = new MediatorLiveData<>();

    public HistoryRepository repository;

    public LiveData<LoadState<List<HistoryEntity>>> transferSource;

    public DisconnectVideoAndPhotoViewModel(@NonNull Application application) {
        super(application);
        repository = HistoryRepository.getInstance(HistoryDatabase.getInstance(application.getApplicationContext()));
        transferSource = repository.getTransferVideoAndPhoto();
        // The pipeline is wired in the constructor, so it starts working as soon as getData gains
        // an active observer.
        dataLiveData.addSource(transferSource, new Observer<LoadState<List<HistoryEntity>>>() {
            @Override
            public void onChanged(LoadState<List<HistoryEntity>> listState) {
                // A new LiveData is created per emission. Overlapping emissions each keep their
                // own pending source, and the later result overwrites the earlier one.
                final LiveData<LoadState<List<HistoryEntity>>> headerData = handleDataToHasHeader(listState);
                dataLiveData.addSource(headerData, new Observer<LoadState<List<HistoryEntity>>>() {
                    @Override
                    public void onChanged(LoadState<List<HistoryEntity>> dataFolder) {

                        // Detaching first makes this observer run once, so repeated values from
                        // the packed LiveData do not reach the screen.
                        dataLiveData.removeSource(headerData);
                        dataLiveData.setValue(dataFolder);

                    }
                });
            }
        });
    }

    public MediatorLiveData<LoadState<List<HistoryEntity>>> getData() {
        return dataLiveData;
    }


    private LiveData<LoadState<List<HistoryEntity>>> handleDataToHasHeader(LoadState<List<HistoryEntity>> data) {
        // With null input this returns an empty mediator that never emits, so no value is
        // forwarded for that emission.
        if (data == null) {
            return new MediatorLiveData<>();
        }

        return repository.packNormalHeaderForData(data, "video");

    }
}
