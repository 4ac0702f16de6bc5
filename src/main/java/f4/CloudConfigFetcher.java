/*
 * Requests the cloud config, with the device's SDK level as a parameter, and stores the reply body
 * as JSON. stored() parses that JSON back, so the stored text and the message class must stay
 * compatible.
 */
package f4;

import android.os.Build;

import com.google.gson.Gson;

import app.api.ApiClient;
import app.http.ApiResponse;
import app.interceptor.AppInfoInterceptor;
import app.request.RequestBodyFactory;
import cn.bralaro.model.ParamsObj;
import cn.bralaro.worker.data.MergedUnionMessage;
import config.AdConfig;
import logging.AppLogger;

/**
 * Fetches the app's config from the server and keeps the reply, as it came, under "cloud_config".
 */
public class CloudConfigFetcher {

    private static final String KEY = "cloud_config";

    public void fetchFromCloud() {
        try {
            ParamsObj params = new ParamsObj();
            params.setP_oscode(Build.VERSION.SDK_INT);
            ApiResponse<MergedUnionMessage> response = ApiClient.configService(new AppInfoInterceptor())
                    .getCloudConfig(RequestBodyFactory.createCommonRequestBody(params)).execute();
            // A failed or empty reply keeps whatever config was stored before.
            if (response.isSuccessful() && response.body() != null) {
                AdConfig.putString(KEY, new Gson().toJson(response.body()));
            }
        } catch (Exception e) {
            // Every failure is swallowed here and is logged only when logging is enabled.
            if (AppLogger.enabled) AppLogger.e("cloud_config", "fetch failed", e);
        }
    }

    /** The config last fetched, or null. */
    public static MergedUnionMessage stored() {
        // With nothing stored, the default is null, and Gson returns null for a null string.
        return new Gson().fromJson(AdConfig.getString(KEY, null), MergedUnionMessage.class);
    }
}
