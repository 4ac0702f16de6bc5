package appdata;

import config.AdConfig;

/**
 * Which of the app's social features are switched on (the server's config may switch them off).
 */
public class AppDao {

    public static boolean hasSocial() {
        return AdConfig.getBooleanV2("social_enabled", true);
    }

    public static boolean isWaEnabled() {
        return AdConfig.getBooleanV2("wa_status_tab_enabled", true);
    }
}
