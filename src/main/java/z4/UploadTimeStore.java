package z4;

import config.AdConfig;

/**
 * The time of the last ad request upload, under "ad_upload_time"; 0 when cleared.
 */
public class UploadTimeStore {

    private static final String KEY = "ad_upload_time";

    public static long getUploadTime() {
        return AdConfig.getLong(KEY, 0);
    }

    public static void setUploadTime(long time) {
        AdConfig.putLong(KEY, time);
    }

    public static void clearUploadTime() {
        setUploadTime(0);
    }
}
