package app.request;

import com.google.gson.Gson;

import cn.bralaro.model.ParamsObj;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Makes the JSON body that the app's server reads from a request's parameters.
 */
public class RequestBodyFactory {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static RequestBody createCommonRequestBody(ParamsObj params) {
        return RequestBody.create(new Gson().toJson(params), JSON);
    }
}
