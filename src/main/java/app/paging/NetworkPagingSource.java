/*
 * listing stores the request for later network fetches and builds each PagedList on the executor.
 * A new PagedList is built whenever the data source is invalidated, so rows written by the handle
 * methods reach the list. PagingRequestHelper keeps the first-page and next-page fetches from
 * running twice at once, and shouldFetchFromNetwork lets a subclass skip both.
 */
package app.paging;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PagedList;

import java.util.List;
import java.util.concurrent.Executor;

import app.http.ApiCall;
import app.http.ApiResponse;
import app.status.NetworkStatus;
import cn.bralaro.arch.paging.PagingRequestHelper;
import executor.AppExecutors;

/**
 * Pages a list from the database ({@link #loadData}) and fills the database from the network: the first page when
 * the list is empty ({@link #createRefreshCall}, {@link #handleResponse}), the next one when the list's end is shown
 * ({@link #createCall}, {@link #handleBoundaryResponse}). Network calls run on the given executor.
 */
public abstract class NetworkPagingSource<P, T> extends PagedList.BoundaryCallback<T> {

    /**
     * The only status this class posts itself is ERROR; other states come from subclasses through
     * setRefresh.
     */
    public final MutableLiveData<NetworkStatus> refreshState = new MutableLiveData<>();

    private final Executor executor;

    private final int loadSize;

    private final PagingRequestHelper helper;

    /**
     * Holds the request from the most recent listing call; both network fetches read it.
     */
    private P request;

    public NetworkPagingSource(Executor executor, int loadSize) {
        this.executor = executor;
        this.loadSize = loadSize;
        // The helper runs on the same executor.
        this.helper = new PagingRequestHelper(executor);
    }

    public abstract boolean shouldFetchFromNetwork();

    public abstract ApiCall<List<T>> createCall(P request, T item);

    public abstract ApiCall<List<T>> createRefreshCall(P request);

    public abstract void handleBoundaryResponse(@NonNull ApiResponse<List<T>> response, PagingRequestHelper.Request.Callback callback);

    public abstract void handleResponse(@NonNull ApiCall<List<T>> call, @NonNull ApiResponse<List<T>> response);

    public abstract DataSource.Factory<Integer, T> loadData(P request);

    public void setRefresh(NetworkStatus status) {
        refreshState.postValue(status);
    }

    /** The pages of the list asked for by request, a new PagedList each time the data changes. */
    public LiveData<PagedList<T>> listing(P request) {
        this.request = request;
        MutableLiveData<PagedList<T>> pages = new MutableLiveData<>();
        DataSource.Factory<Integer, T> factory = loadData(request);
        // The PagedList is built off the main thread and posted, so pages has no value until then.
        executor.execute(() -> load(factory, pages));
        return pages;
    }

    private void load(DataSource.Factory<Integer, T> factory, MutableLiveData<PagedList<T>> pages) {
        DataSource<Integer, T> dataSource = factory.create();
        // Once the source is invalidated, for example when a Room-backed source sees its table
        // change, load runs again with a fresh source from the same factory and posts a new
        // PagedList.
        dataSource.addInvalidatedCallback(() -> executor.execute(() -> load(factory, pages)));
        // Pages of loadSize items, with no placeholders for rows that are not loaded.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(loadSize).setEnablePlaceholders(false).build();
        pages.postValue(new PagedList.Builder<>(dataSource, config)
                .setFetchExecutor(executor)
                .setNotifyExecutor(AppExecutors.getInstance().mainThread())
                .setBoundaryCallback(this)
                .build());
    }

    @Override
    public void onZeroItemsLoaded() {
        // A thrown exception posts ERROR with its message. The INITIAL request is recorded as a
        // success either way, so the helper never holds it as failed.
        if (shouldFetchFromNetwork()) helper.runIfNotRunning(PagingRequestHelper.RequestType.INITIAL, callback -> {
            ApiCall<List<T>> call = createRefreshCall(request);
            try {
                handleResponse(call, call.execute());
            } catch (Exception e) {
                setRefresh(NetworkStatus.ERROR(e.getMessage()));
            }
            callback.recordSuccess();
        });
    }

    @Override
    public void onItemAtEndLoaded(@NonNull T itemAtEnd) {
        // Fetches the page after itemAtEnd. Only an exception is recorded here, so
        // handleBoundaryResponse must record success or failure on the callback itself.
        if (shouldFetchFromNetwork()) helper.runIfNotRunning(PagingRequestHelper.RequestType.AFTER, callback -> {
            try {
                handleBoundaryResponse(createCall(request, itemAtEnd).execute(), callback);
            } catch (Exception e) {
                callback.recordFailure(e);
            }
        });
    }
}
