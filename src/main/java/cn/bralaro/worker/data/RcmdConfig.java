/*
 * Stores three recommendation switches in AdConfig and reads them back; each one reads false when
 * it has never been saved.
 */
package cn.bralaro.worker.data;

import config.AdConfig;

import java.util.Map;

import logging.AppLogger;

public final class RcmdConfig {
    public static boolean isMxRcmdEnabled() {
        return AdConfig.getBooleanV2("x_mx_rcmd_enabled_server", false);
    }

    /**
     * A null map turns all three switches off. Otherwise each value is parsed with
     * Boolean.valueOf(String.valueOf(value)), so only Boolean true or a string equal to "true",
     * ignoring case, enables a switch. A missing key becomes "null", which parses as false, and
     * values such as 1 or "yes" also give false.
     */
    public static void saveRcmdConfig(Map<String, Object> conf) {
        try {
            if (AppLogger.enabled)
                AppLogger.d("internal_rcmd", "config:" + conf);
            if (null == conf) {
                AdConfig.putBooleanV2("x_mx_rcmd_enabled_server", Boolean.FALSE);
                AdConfig.putBooleanV2("x_ss_rcmd_enabled_server", Boolean.FALSE);
                AdConfig.putBooleanV2("x_ss_social_rcmd_enabled_server", Boolean.FALSE);
            } else {
                AdConfig.putBooleanV2("x_mx_rcmd_enabled_server", Boolean.valueOf(String.valueOf(conf.get("mx_enabled"))));
                AdConfig.putBooleanV2("x_ss_rcmd_enabled_server", Boolean.valueOf(String.valueOf(conf.get("ss_enabled"))));
                AdConfig.putBooleanV2("x_ss_social_rcmd_enabled_server", Boolean.valueOf(String.valueOf(conf.get("ss_social_enabled"))));

            }
        } catch (Throwable e) {
            // failures while saving the config are ignored
        }

    }

    public static boolean isSsRcmdEnabled() {
        return AdConfig.getBooleanV2("x_ss_rcmd_enabled_server", false);
    }
    public static boolean isSsSocialRcmdEnabled() {
        return AdConfig.getBooleanV2("x_ss_social_rcmd_enabled_server", false);
    }

}
