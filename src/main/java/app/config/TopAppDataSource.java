/*
 * Paging source for the top-app list that fetches pages from the network and stores them in the
 * local database, which the pager then reads. createCall and createRefreshCall build a request
 * through ApiClient with a freshly built interceptor list. handleBoundaryResponse and
 * handleResponse write results on the disk IO executor: appended pages go through
 * insertAllAfterDeleteLast and refreshes through insertAllAfterDelete. loadData returns a Room
 * factory over topAppDao, filtered by a flag from AdConfig. The repository supplies the log tag,
 * the database and the entities added at the ends of each batch.
 */
package app.config;

import app.interceptor.AppInfoInterceptor;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;

import config.AdConfig;

import cn.bralaro.arch.db.entity.TopAppEntity;
import cn.bralaro.arch.paging.PagingRequestHelper;
import cn.bralaro.model.ParamsObj;

import app.http.ApiCall;
import app.http.ApiResponse;

import executor.AppExecutors;

import app.status.NetworkStatus;

import app.api.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.paging.NetworkPagingSource;

import app.request.RequestBodyFactory;

import logging.AppLogger;

import app.net.RequestInterceptor;

public class TopAppDataSource extends NetworkPagingSource<ParamsObj, TopAppEntity> {

    public final TopAppRepository repository;
    /**
     * initInterceptors rebuilds this list before every call, so after any call it holds exactly
     * one AppInfoInterceptor.
     */
    public List<RequestInterceptor> interceptors = new ArrayList<>();


    public TopAppDataSource(TopAppRepository repository, Executor executor, int loadSize) {
        super(executor, loadSize);
        this.repository = repository;
    }

    @Override
    public boolean shouldFetchFromNetwork() {
        return true;
    }

    @Override
    public ApiCall<List<TopAppEntity>> createCall(ParamsObj reqParams, TopAppEntity item) {
        if (AppLogger.enabled) {
            AppLogger.e(TopAppRepository.getTag(repository), "createCall getPageno=" + reqParams.getPageno() + ",getSbit=" + reqParams.getSbit());
        }
        // Mutates reqParams before the body is built, so the request carries the advanced page
        // number and not the one just logged.
        reqParams.increasePageNo();
        initInterceptors();
        return ApiClient.topAppService(interceptors.toArray(new RequestInterceptor[0]))
                .getAppList(RequestBodyFactory.createCommonRequestBody(reqParams));
    }

    @Override
    public ApiCall<List<TopAppEntity>> createRefreshCall(ParamsObj reqParams) {
        if (AppLogger.enabled) {
            AppLogger.e(TopAppRepository.getTag(repository), "createRefreshCall getPageno=" + reqParams.getPageno() + ",getSbit=" + reqParams.getSbit());
        }
        initInterceptors();
        return ApiClient.topAppService(interceptors.toArray(new RequestInterceptor[0]))
                .getAppList(RequestBodyFactory.createCommonRequestBody(reqParams));
    }

    private void initInterceptors() {
        // Clearing first keeps repeated calls from stacking duplicate interceptors.
        interceptors.clear();
        interceptors.add(new AppInfoInterceptor());
    }

    @Override
    public void handleBoundaryResponse(@NonNull ApiResponse<List<TopAppEntity>> response, PagingRequestHelper.Request.Callback callback) {
        if (AppLogger.enabled) {
            AppLogger.e(TopAppRepository.getTag(repository),
                    "handleBoundaryResponse response isSuccessful=" + response.isSuccessful() + ",message=" + response.message());
        }
        // The database write runs on the disk IO executor, so the callback is reported from that
        // thread only after the insert finishes.
        AppExecutors.getInstance().diskIO().execute(() -> {
            if (response.isSuccessful()) {
                List<TopAppEntity> body = response.body();
                // A null or empty page is reported as a failure, not as the end of the list.
                if (body == null || body.isEmpty()) {
                    callback.recordFailure(new Throwable("data error"));
                } else {
                    // The repository's last entity is appended after the page rows before they are
                    // stored.
                    body.add(TopAppRepository.getLastEntity(repository));
                    TopAppRepository.getDatabase(repository).topAppDao().insertAllAfterDeleteLast(body);
                    callback.recordSuccess();
                }
            } else if (response.errorBody() != null) {
                // The error body's toString becomes the failure message.
                callback.recordFailure(new Throwable(response.errorBody().toString()));
            } else {
                callback.recordFailure(new Throwable("data error"));
            }
        });
    }

    @Override
    public void handleResponse(@NonNull ApiCall<List<TopAppEntity>> call, @NonNull ApiResponse<List<TopAppEntity>> response) {
        if (AppLogger.enabled) {
            AppLogger.e(TopAppRepository.getTag(repository), "handleResponse response isSuccessful=" + response.isSuccessful() + ",message=" + response.message());
        }
        AppExecutors.getInstance().diskIO().execute(() -> {
            List<TopAppEntity> body = response.body();
            // Only a null body counts as an error here; isSuccessful is not checked.
            if (body != null) {
                // The first entity is prepended only for a non-empty page, but the last entity is
                // always appended, so an empty refresh still stores one row and reports LOADED.
                if (body.size() > 0) {
                    body.add(0, TopAppRepository.getFirstEntity(repository));
                }
                body.add(TopAppRepository.getLastEntity(repository));
                TopAppRepository.getDatabase(repository).topAppDao().insertAllAfterDelete(body);
                setRefresh(NetworkStatus.LOADED());
            } else {
                setRefresh(NetworkStatus.ERROR("data error"));
            }
        });
    }

    @Override
    public DataSource.Factory<Integer, TopAppEntity> loadData(ParamsObj request) {
        if (AppLogger.enabled) {
            AppLogger.e(TopAppRepository.getTag(repository), "DataSource.Factory loadData getShowTopInstalledApps=" + AdConfig.getShowTopInstalledApps());
        }

        // The boolean setting is passed to the DAO query as 1 or 0.
        return TopAppRepository.getDatabase(repository).topAppDao().loadNotInstalled(AdConfig.getShowTopInstalledApps() ? 1 : 0);

    }
}
