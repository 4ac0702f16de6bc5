/*
 * Adds three headers to every request that passes through it, then sends the request on down the
 * chain.
 */
package app.interceptor;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;

import app.net.RequestInterceptor;
import config.AdConfig;
import core.AppContext;
import okhttp3.Response;

/**
 * Tells the server which app asks: its package, version code and device id go in the request's headers.
 */
public class AppInfoInterceptor implements RequestInterceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Context context = AppContext.getInstance();
        // Stays 0 when the package lookup fails, so "vc" is sent as "0" instead of being left out.
        long versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // header() replaces any earlier value under the same name.
        return chain.proceed(chain.request().newBuilder()
                .header("pn", context.getPackageName())
                .header("vc", String.valueOf(versionCode))
                .header("did", AdConfig.getDeviceId())
                .build());
    }
}
