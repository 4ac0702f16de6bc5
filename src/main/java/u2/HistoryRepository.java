/*
 * Serves the history lists from the DAO as LoadState values and groups rows under day headers.
 * getInstance keeps the database passed on its first call. wrap marks each emitted list EMPTY or
 * LOADED, and packNormalHeaderForData builds the grouped list on the disk executor and posts it.
 */
package u2;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.entity.HistoryEntity;
import cn.bralaro.arch.db.HistoryDatabase;
import executor.AppExecutors;

import java.util.ArrayList;
import java.util.List;

import n0.LoadState;

/**
 * The transfer history of new_history as lists for the screens, and the header rows that split
 * them by day.
 */
public class HistoryRepository {

    private static volatile HistoryRepository instance;

    private final HistoryDatabase database;

    private HistoryRepository(HistoryDatabase database) {
        this.database = database;
    }

    /**
     * Once the instance exists, the database passed on later calls is ignored.
     */
    public static HistoryRepository getInstance(HistoryDatabase database) {
        if (instance == null) {
            synchronized (HistoryRepository.class) {
                if (instance == null) {
                    instance = new HistoryRepository(database);
                }
            }
        }
        return instance;
    }

    public LiveData<LoadState<List<HistoryEntity>>> getTransferVideoAndPhoto() {
        return wrap(database.historyDao().loadVideoAndPhoto());
    }

    public LiveData<LoadState<List<HistoryEntity>>> getTransferOther() {
        return wrap(database.historyDao().loadOther());
    }

    private static LiveData<LoadState<List<HistoryEntity>>> wrap(LiveData<List<HistoryEntity>> rows) {
        MediatorLiveData<LoadState<List<HistoryEntity>>> result = new MediatorLiveData<>();
        result.addSource(rows, list -> result.setValue(
                new LoadState<>(list.isEmpty() ? LoadState.EMPTY : LoadState.LOADED, list)));
        return result;
    }

    /**
     * On the disk thread: the rows (newest first) with a header row of the given kind before each
     * day's rows (c_time), naming the day and how many rows it holds.
     */
    public LiveData<LoadState<List<HistoryEntity>>> packNormalHeaderForData(LoadState<List<HistoryEntity>> data, String kind) {
        MutableLiveData<LoadState<List<HistoryEntity>>> result = new MutableLiveData<>();
        AppExecutors.getInstance().diskIO().execute(() -> {
            List<HistoryEntity> packed = new ArrayList<>();
            HistoryEntity header = null;
            for (HistoryEntity row : data.getData()) {
                // Only consecutive rows are compared, so the grouping relies on the input being
                // sorted by day. For example, c_time values A, A, B give header A counting 2, two
                // rows, then header B counting 1 and one row.
                if (header == null || !TextUtils.equals(header.getHeader_display_name(), row.getC_time())) {
                    header = new HistoryEntity();
                    header.setHeader(true);
                    header.setF_category(kind);
                    header.setHeader_display_name(row.getC_time());
                    header.setHeader_id(kind + row.getC_time());
                    packed.add(header);
                }
                // The header is already in packed, so raising its count here updates the row that
                // gets shown.
                header.setHeader_contains(header.getHeader_contains() + 1);
                packed.add(row);
            }
            // postValue is used because this runs off the main thread. The input's state is kept,
            // and empty input yields an empty list.
            result.postValue(new LoadState<>(data.getState(), packed));
        });
        return result;
    }
}
