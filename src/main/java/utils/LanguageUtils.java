package utils;

import android.content.Context;

import java.util.Locale;

/** The phone's language and the language the app shows. */
public class LanguageUtils {

    public static String getLocaleLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getAppLgForBralaroTop(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
