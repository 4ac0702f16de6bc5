package app.config;

import app.db.adapters.AppDao;
import cn.bralaro.arch.db.LocalResDatabase;

/** The installed apps as the local database holds them. */
public class LocalAppDao {

    public static AppDao getInstance(LocalResDatabase database) {
        return database.appDao();
    }
}
