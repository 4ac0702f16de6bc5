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

import n0.FolderStateInfo;

import u2.HistoryRepository;

/**
 * Exposes the "other" transfer history after the repository has packed header rows into it.
 */
public class DisconnectOtherViewModel extends AndroidViewModel {

    public final MediatorLiveData<FolderStateInfo<List<HistoryEntity>>> dataLiveData=new MediatorLiveData<>();

    public HistoryRepository repository;

    public LiveData<FolderStateInfo<List<HistoryEntity>>> transferSource;

    public DisconnectOtherViewModel(@NonNull Application application) {
        super(application);
        repository = HistoryRepository.getInstance(HistoryDatabase.getInstance(application.getApplicationContext()));
        transferSource =repository.getTransferOther();
        // Each emission from transferSource starts a new header-packing pass, and its result is
        // forwarded to dataLiveData.
        dataLiveData.addSource(transferSource, this::onTransferOtherChanged);

    }

    public MediatorLiveData<FolderStateInfo<List<HistoryEntity>>> getData() {
        return dataLiveData;
    }

    private void onTransferOtherChanged(@Nullable FolderStateInfo<List<HistoryEntity>> data){
        final LiveData<FolderStateInfo<List<HistoryEntity>>> headerData=handleDataToHasHeader(data);
        dataLiveData.addSource(headerData, new Observer<FolderStateInfo<List<HistoryEntity>>>() {
            @Override
            public void onChanged(FolderStateInfo<List<HistoryEntity>> listFolderStateInfo) {

                // The packed source is removed after its first value, so each pass delivers
                // exactly one result and older passes cannot overwrite newer ones later.
                dataLiveData.removeSource(headerData);
                dataLiveData.setValue(listFolderStateInfo);

            }
        });

    }

    private LiveData<FolderStateInfo<List<HistoryEntity>>> handleDataToHasHeader(FolderStateInfo<List<HistoryEntity>> data) {
        // A null input gets an empty LiveData that never emits, so dataLiveData keeps its previous
        // value and this source is never removed.
        if(data==null){
            return new MediatorLiveData<>();
        }

        return repository.packNormalHeaderForData(data,"audio");

    }
}
