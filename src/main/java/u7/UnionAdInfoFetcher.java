/*
 * Requests the ad settings with the device's SDK level and stores each returned entry as a string
 * setting under the server's key, overwriting any value already kept there. Nothing is stored when
 * the body, status or result is missing or the code is nonzero. Exceptions are logged only when
 * logging is enabled.
 */
package u7;

import android.os.Build;

import java.util.Map;

import app.api.ApiClient;
import app.http.ApiResponse;
import app.interceptor.AppInfoInterceptor;
import app.request.RequestBodyFactory;
import cn.bralaro.model.ParamsObj;
import cn.bralaro.worker.data.UnionConfigMessage;
import config.AdConfig;
import logging.AppLogger;

/**
 * Fetches the ad settings from the server and keeps each one (ad unit ids ...) under its key.
 */
public class UnionAdInfoFetcher {

    public void fetchUnionAdInfoAndHandle() {
        try {
            ParamsObj params = new ParamsObj();
            params.setP_oscode(Build.VERSION.SDK_INT);
            ApiResponse<UnionConfigMessage> response = ApiClient.configService(new AppInfoInterceptor())
                    .getUnionAdInfo(RequestBodyFactory.createCommonRequestBody(params)).execute();
            UnionConfigMessage message = response.body();
            if (message == null || message.getStatus() == null || message.getStatus().getCode() != 0
                    || message.getResult() == null) return;
            for (Map.Entry<String, String> setting : message.getResult().entrySet()) {
                AdConfig.putString(setting.getKey(), setting.getValue());
            }
        } catch (Exception e) {
            if (AppLogger.enabled) AppLogger.e("union_ad", "fetch failed", e);
        }
    }
}
