/*
 * Builds Retrofit clients for three server interfaces. Each factory call makes a fresh Retrofit
 * around a copy of one shared OkHttpClient, plus the caller's interceptors. The base URL is read
 * from AdConfig's "api_base_url" on every build and falls back to a local default, so a changed
 * setting reaches only services created after the change. Bodies are converted with Gson, and
 * return types are adapted to ApiCall by ApiCall.FACTORY.
 */
package app.api;

import java.util.List;

import app.http.ApiCall;
import app.net.RequestInterceptor;
import cn.bralaro.arch.db.entity.TopAppEntity;
import cn.bralaro.firebase.TopicMessage;
import cn.bralaro.worker.data.MergedUnionMessage;
import cn.bralaro.worker.data.UnionConfigMessage;
import config.AdConfig;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The services of the app's server, at the base URL of the "api_base_url" setting.
 */
public class ApiClient {

    public static final String BASE_URL_KEY = "api_base_url";

    /**
     * Shared, so every client made from it by newBuilder uses its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface ITopicsService {
        @POST("topic/update")
        ApiCall<TopicMessage> updateTopic(@Body RequestBody body);
    }

    public interface TopAppService {
        @POST("topapp/list")
        ApiCall<List<TopAppEntity>> getAppList(@Body RequestBody body);
    }

    public interface ConfigService {
        @POST("config/cloud")
        ApiCall<MergedUnionMessage> getCloudConfig(@Body RequestBody body);

        @POST("union/adinfo")
        ApiCall<UnionConfigMessage> getUnionAdInfo(@Body RequestBody body);
    }

    public static ITopicsService iTopicsService(RequestInterceptor... interceptors) {
        return retrofit(interceptors).create(ITopicsService.class);
    }

    public static TopAppService topAppService(RequestInterceptor... interceptors) {
        return retrofit(interceptors).create(TopAppService.class);
    }

    public static ConfigService configService(RequestInterceptor... interceptors) {
        return retrofit(interceptors).create(ConfigService.class);
    }

    private static Retrofit retrofit(RequestInterceptor... interceptors) {
        OkHttpClient.Builder client = CLIENT.newBuilder();
        // Interceptors run in the order passed and are added only to this copy, never to CLIENT.
        for (RequestInterceptor interceptor : interceptors) client.addInterceptor(interceptor);
        return new Retrofit.Builder()
                .baseUrl(AdConfig.getString(BASE_URL_KEY, "http://localhost:8080/"))
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ApiCall.FACTORY)
                .build();
    }
}
