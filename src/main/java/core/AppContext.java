package core;

import android.app.Application;
import android.os.Build;
import android.os.Environment;

import solrivia.AdSdkCallbackHolder;

/**
 * The app's Application: {@link #getInstance()} returns the running one.
 */
public class AppContext extends Application {

    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    public static boolean isAndroid5() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAndroid18() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isAndroidQAndTargetQAndNoStorageLegacy() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && instance.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q
                && !Environment.isExternalStorageLegacy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdSdkCallbackHolder.getInstance().init(this);
    }
}
