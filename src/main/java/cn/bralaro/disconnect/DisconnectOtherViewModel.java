/*
 * Feeds a list screen from the repository's "transfer other" history. Each value from the
 * repository LiveData goes back to the repository's packNormalHeaderForData with the "audio"
 * argument, and the first value of the result is published on the public mediator. Both singletons
 * come from getInstance calls on the application context.
 */
package cn.bralaro.disconnect;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import cn.bralaro.arch.db.HistoryDatabase;

import app.entity.HistoryEntity;

import java.util.List;

import n0.LoadState;

import u2.HistoryRepository;

public class DisconnectOtherViewModel extends AndroidViewModel {

    /**
     * This is the single output the view observes. MediatorLiveData observes its sources only
     * while it has an active observer, so nothing flows until the view observes it.
     */
    public final MediatorLiveData<LoadState<List<HistoryEntity>>> dataLiveData=new MediatorLiveData<>();

    public HistoryRepository repository;

    public LiveData<LoadState<List<HistoryEntity>>> transferSource;

    public DisconnectOtherViewModel(@NonNull Application application) {
        super(application);
        repository = HistoryRepository.getInstance(HistoryDatabase.getInstance(application.getApplicationContext()));
        transferSource =repository.getTransferOther();
        dataLiveData.addSource(transferSource, this::onTransferOtherChanged);

    }

    public MediatorLiveData<LoadState<List<HistoryEntity>>> getData() {
        return dataLiveData;
    }

    /**
     * Each emission attaches a fresh one-shot source. If two emissions arrive before the first
     * packed result, both stay attached, and the one that emits later sets the final value.
     */
    private void onTransferOtherChanged(@Nullable LoadState<List<HistoryEntity>> data){
        final LiveData<LoadState<List<HistoryEntity>>> headerData=handleDataToHasHeader(data);
        dataLiveData.addSource(headerData, new Observer<LoadState<List<HistoryEntity>>>() {
            @Override
            public void onChanged(LoadState<List<HistoryEntity>> listState) {

                // Removing the source before setValue forwards only its first value, so later
                // changes of that LiveData are ignored.
                dataLiveData.removeSource(headerData);
                dataLiveData.setValue(listState);

            }
        });

    }

    private LiveData<LoadState<List<HistoryEntity>>> handleDataToHasHeader(LoadState<List<HistoryEntity>> data) {
        // A null state yields a LiveData that never gets a value, so the output keeps its previous
        // value.
        if(data==null){
            return new MediatorLiveData<>();
        }

        return repository.packNormalHeaderForData(data,"audio");

    }
}
