package k7;

import app.http.ApiResponse;

/**
 * Releases what a server reply still holds.
 */
public class ApiResponses {

    /** Null-safe: closes the reply's unread error body, if any. */
    public static void closeRetrofitResponse(ApiResponse<?> response) {
        if (response != null && response.errorBody() != null) response.errorBody().close();
    }
}
