package blacklist;

import config.AdConfig;

/** Packages whose APKs the app does not show, as the server's config lists them. */
public class BlacklistUtils {

    public static final String KEY = "black_list_packages";

    public static boolean isBlack(String pkgName) {
        return AdConfig.getStringSetV2(KEY).contains(pkgName);
    }
}
