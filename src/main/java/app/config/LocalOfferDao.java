package app.config;

import app.db.adapters.ApkDao;
import cn.bralaro.arch.db.LocalResDatabase;

/** The APK files and offers as the local database holds them. */
public class LocalOfferDao {

    public static ApkDao getInstance(LocalResDatabase database) {
        return database.apkDao();
    }
}
