package app.net;

import okhttp3.Interceptor;

/**
 * An interceptor that the API client puts on the requests of one service.
 */
public interface RequestInterceptor extends Interceptor {
}
