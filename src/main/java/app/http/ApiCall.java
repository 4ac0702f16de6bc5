/*
 * Wraps a Retrofit Call. When FACTORY is registered with Retrofit, a service method declared to
 * return ApiCall<X> gets one, with X as the converted body type.
 */
package app.http;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * One request to the app's server, as the API client's services return it; {@link #execute()} sends it.
 */
public class ApiCall<T> {

    /** Lets Retrofit services return ApiCall. */
    public static final CallAdapter.Factory FACTORY = new CallAdapter.Factory() {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit that this factory does not handle the type, so it
            // tries other adapters.
            if (getRawType(returnType) != ApiCall.class) return null;
            // For ApiCall<List<Foo>>, the body type is List<Foo>.
            Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, ApiCall<Object>>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public ApiCall<Object> adapt(Call<Object> call) {
                    return new ApiCall<>(call);
                }
            };
        }
    };

    private final Call<T> call;

    ApiCall(Call<T> call) {
        this.call = call;
    }

    public ApiResponse<T> execute() throws IOException {
        // Blocks the calling thread until the reply arrives.
        return new ApiResponse<>(call.execute());
    }
}
