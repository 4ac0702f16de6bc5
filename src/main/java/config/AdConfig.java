package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;

import core.AppContext;

/**
 * The app's settings, kept in SharedPreferences. The V2 values (those the server's config sets) lie in a file of
 * their own.
 */
public class AdConfig {

    private static SharedPreferences sp() {
        return AppContext.getInstance().getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    private static SharedPreferences spV2() {
        return AppContext.getInstance().getSharedPreferences("ad_config_v2", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void putStringSet(String key, Set<String> value) {
        sp().edit().putStringSet(key, value).apply();
    }

    public static Set<String> getStringSet(String key) {
        return sp().getStringSet(key, Collections.emptySet());
    }

    public static boolean getBooleanV2(String key, boolean def) {
        return spV2().getBoolean(key, def);
    }

    public static void putBooleanV2(String key, Boolean value) {
        spV2().edit().putBoolean(key, value).apply();
    }

    public static Set<String> getStringSetV2(String key) {
        return spV2().getStringSet(key, Collections.emptySet());
    }

    public static boolean getWAStatusGuideTask() {
        return getBoolean("wa_status_guide_task", false);
    }

    public static void setWAStatusGuideTask(boolean done) {
        sp().edit().putBoolean("wa_status_guide_task", done).apply();
    }

    public static boolean getFacebookGuideTask() {
        return getBoolean("facebook_guide_task", false);
    }

    public static void setFacebookGuideTask(boolean done) {
        sp().edit().putBoolean("facebook_guide_task", done).apply();
    }

    public static boolean getToMp3GuideTask() {
        return getBoolean("to_mp3_guide_task", false);
    }

    public static void setToMp3GuideTask(boolean done) {
        sp().edit().putBoolean("to_mp3_guide_task", done).apply();
    }

    public static boolean getPcGuideTask() {
        return getBoolean("pc_guide_task", false);
    }

    public static void setPcGuideTask(boolean done) {
        sp().edit().putBoolean("pc_guide_task", done).apply();
    }

    public static boolean getJioPhoneGuideTask() {
        return getBoolean("jio_phone_guide_task", false);
    }

    public static void setJioPhoneGuideTask(boolean done) {
        sp().edit().putBoolean("jio_phone_guide_task", done).apply();
    }

    public static String getAdMobRewardId() {
        return getString("admob_reward_id", "0000000001");
    }

    public static String getAdMobInterstitialId() {
        return getString("admob_interstitial_id", "0000000002");
    }

    public static int exitAdRate() {
        return sp().getInt("exit_ad_rate", 100);
    }

    /** A random id made once, the app's own id for this device. */
    public static String getDeviceId() {
        return idOnce("device_id");
    }

    /** A second random id made once, the "d_id" that the server reports keep apart from the device id. */
    public static String getDevice_Id() {
        return idOnce("d_id");
    }

    private static String idOnce(String key) {
        String id = getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            putString(key, id);
        }
        return id;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(AppContext.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAdvertisingId() {
        return getString("advertising_id", "");
    }

    public static String getRealIMei() {
        return getString("real_imei", "");
    }

    public static String getAppChannel() {
        return getString("app_channel", "");
    }

    public static long getAppChannelTime() {
        return getLong("app_channel_time", 0);
    }

    public static String getCurrentChannel() {
        return getString("current_channel", getAppChannel());
    }

    public static long getCurrentChannelTime() {
        return getLong("current_channel_time", getAppChannelTime());
    }

    public static String getNickname() {
        return getString("nickname", Build.MODEL);
    }

    public static String getThemeType() {
        return getString("theme_type", "");
    }

    public static void setThemeType(String type) {
        putString("theme_type", type);
    }

    public static boolean isShowHiddenFiles() {
        return getBoolean("show_hidden_files", false);
    }

    public static boolean getShowTopInstalledApps() {
        return getBoolean("show_top_installed_apps", false);
    }
}
