package app.http;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The server's reply to an {@link ApiCall}: its status, and the body that the converter made of it.
 */
public class ApiResponse<T> {

    private final Response<T> response;

    public ApiResponse(Response<T> response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public String message() {
        return response.message();
    }

    public T body() {
        return response.body();
    }

    public ResponseBody errorBody() {
        return response.errorBody();
    }
}
