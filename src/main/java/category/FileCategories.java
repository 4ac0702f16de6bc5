package category;

import android.text.TextUtils;

import app.icon.LoadCateMapper;

/** The category of a file by its name ("image", "audio", "video", "apk", "doc", "other"). */
public class FileCategories {

    public static String getCate(String fileName) {
        return LoadCateMapper.getLoadCateByFileName(fileName);
    }

    /** Tells the categories of installable apps apart: an APK, an app, an app bundle. */
    public static class AppNameChecker {

        public static boolean isApp(String category) {
            return TextUtils.equals(category, "app") || TextUtils.equals(category, "apk") || TextUtils.equals(category, "app_bundle");
        }
    }
}
