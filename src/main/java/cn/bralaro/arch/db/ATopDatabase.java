/*
 * Gives one Room database, stored in the file "a_top.db", to the whole process: getInstance builds
 * it lazily under double-checked locking, and Room's generated subclass supplies the DAO getters.
 * The tables come from the SCHEMA statements, which OpenHelperDelegate hands on with the version
 * it is given. On each open the delegate records the database and starts invalidation tracking, so
 * observers of these tables hear of writes.
 */
package cn.bralaro.arch.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.database.AnnouncementDao;
import app.db.adapters.AppActivateDao;
import app.db.adapters.AudioPlayDao;
import app.db.adapters.BoDao;
import app.db.adapters.DynamicIconDao;
import app.db.adapters.ExitAppAdDao;
import app.db.adapters.FailedDao;
import app.db.adapters.JsDao;
import app.db.adapters.MeCenterAdDao;
import app.db.adapters.PostEventDao;
import app.db.adapters.PushMessageDao;
import app.db.adapters.SplashDao;
import app.db.adapters.TopAppDao;
import app.statistics.AdStatisticDao;
import bannerad.BannerAdDao;
import v4.PushEventDao;

/**
 * The app's database of ads, pushes, top apps, activations and event logs (version 26, sixteen
 * tables, made by SCHEMA). One instance per process.
 */
public abstract class ATopDatabase extends RoomDatabase {
    /** The tables of this version, with their keys and indices as the adapters and entities use them. */
    static final String[] SCHEMA = {
            "CREATE TABLE IF NOT EXISTS `failed` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `reason` TEXT, `time` INTEGER NOT NULL, `needShow` INTEGER NOT NULL, `ver_name` TEXT, `ver_code` INTEGER NOT NULL, `net` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `push` (`x_mid` TEXT NOT NULL, `type` INTEGER NOT NULL, `appid` TEXT, `sound` INTEGER NOT NULL, `viberate` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `iconurl` TEXT, `expire` INTEGER NOT NULL, `contain` TEXT, `containexpression` TEXT, `exclude` TEXT, `excludeexpression` TEXT, `instruction` TEXT, `param1` TEXT, `param2` TEXT, `param3` TEXT, `param4` TEXT, `clickTime` INTEGER NOT NULL, `notifyTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `receiveTime` INTEGER NOT NULL, `jobsplit` INTEGER NOT NULL, `executed` INTEGER NOT NULL, `notify_net_state` INTEGER NOT NULL, `click_net_state` INTEGER NOT NULL, PRIMARY KEY(`x_mid`))",
            "CREATE TABLE IF NOT EXISTS `dynamic_icon` (`browsers` TEXT, `schemes` TEXT, `updateTime` INTEGER NOT NULL, `a_na` TEXT, `a_iu` TEXT, `a_sz` TEXT, `index_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `pic_u` TEXT, `if_pa` TEXT, `open` TEXT, `url` TEXT, `end_t` INTEGER NOT NULL, `im_url` TEXT, `p_lst` TEXT, `no_p_lst` TEXT, `is_gp` INTEGER NOT NULL, `start_t` INTEGER NOT NULL, `key_wd` TEXT, `s_url` TEXT, `c_url` TEXT, `createDate` TEXT)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_dynamic_icon_id` ON `dynamic_icon` (`id`)",
            "CREATE TABLE IF NOT EXISTS `splash_cover` (`time` INTEGER NOT NULL, `s_c` INTEGER NOT NULL, `index_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `pic_u` TEXT, `if_pa` TEXT, `open` TEXT, `url` TEXT, `end_t` INTEGER NOT NULL, `im_url` TEXT, `p_lst` TEXT, `no_p_lst` TEXT, `is_gp` INTEGER NOT NULL, `start_t` INTEGER NOT NULL, `key_wd` TEXT, `s_url` TEXT, `c_url` TEXT, `createDate` TEXT)",
            "CREATE TABLE IF NOT EXISTS `b_o` (`pn` TEXT NOT NULL, `gi` TEXT NOT NULL, `ap` TEXT, `size` INTEGER NOT NULL, `sign` TEXT, `osign` TEXT, `du` TEXT, `k` TEXT, `dd` INTEGER NOT NULL, `pt` TEXT, `et` INTEGER NOT NULL, `gt` INTEGER NOT NULL, `det` INTEGER NOT NULL, PRIMARY KEY(`pn`, `gi`))",
            "CREATE TABLE IF NOT EXISTS `fins_js` (`cate` TEXT NOT NULL, `ver` TEXT, `url` TEXT, `k` TEXT, PRIMARY KEY(`cate`))",
            "CREATE TABLE IF NOT EXISTS `top_app` (`pkg` TEXT NOT NULL, `size` TEXT, `icon` TEXT, `desc` TEXT, `apkurl` TEXT, `like_count` INTEGER NOT NULL, `is_inst` INTEGER NOT NULL, `randomAvatars` TEXT, `name` TEXT, PRIMARY KEY(`pkg`))",
            "CREATE TABLE IF NOT EXISTS `x_push` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `banner_ad_tab` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `app_activate` (`pkg` TEXT NOT NULL, `path` TEXT, `c_in_tm` INTEGER NOT NULL, `in_tm` INTEGER NOT NULL, `up_tm` INTEGER NOT NULL, `is_bun` INTEGER NOT NULL, `is_ac_te` INTEGER NOT NULL, `p_d_ct` INTEGER NOT NULL, `c_at_tm` INTEGER NOT NULL, `v_nm` TEXT, `v_cd` TEXT, `in_sn` TEXT, `at_sn` TEXT, `md5` TEXT, `des` TEXT, `name` TEXT, `n_net` INTEGER NOT NULL, `at_ty` TEXT, PRIMARY KEY(`pkg`))",
            "CREATE TABLE IF NOT EXISTS `audio_play` (`file_path` TEXT NOT NULL, `pl_tm` INTEGER NOT NULL, `title` TEXT, PRIMARY KEY(`file_path`))",
            "CREATE TABLE IF NOT EXISTS `announce_tab` (`index_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `open` TEXT, `url` TEXT, `end_t` INTEGER NOT NULL, `start_t` INTEGER NOT NULL, `picUrl` TEXT, `text` TEXT, `s_url` TEXT, `c_url` TEXT)",
            "CREATE TABLE IF NOT EXISTS `ad_statistic` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `time` INTEGER NOT NULL, `status` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `me_center_ad` (`browsers` TEXT, `schemes` TEXT, `updateTime` INTEGER NOT NULL, `a_na` TEXT, `a_iu` TEXT, `a_sz` TEXT, `text` TEXT, `index_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `pic_u` TEXT, `if_pa` TEXT, `open` TEXT, `url` TEXT, `end_t` INTEGER NOT NULL, `im_url` TEXT, `p_lst` TEXT, `no_p_lst` TEXT, `is_gp` INTEGER NOT NULL, `start_t` INTEGER NOT NULL, `key_wd` TEXT, `s_url` TEXT, `c_url` TEXT, `createDate` TEXT)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_me_center_ad_id` ON `me_center_ad` (`id`)",
            "CREATE TABLE IF NOT EXISTS `exit_app_ad` (`browsers` TEXT, `schemes` TEXT, `updateTime` INTEGER NOT NULL, `a_na` TEXT, `a_iu` TEXT, `a_sz` TEXT, `text` TEXT, `index_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `pic_u` TEXT, `if_pa` TEXT, `open` TEXT, `url` TEXT, `end_t` INTEGER NOT NULL, `im_url` TEXT, `p_lst` TEXT, `no_p_lst` TEXT, `is_gp` INTEGER NOT NULL, `start_t` INTEGER NOT NULL, `key_wd` TEXT, `s_url` TEXT, `c_url` TEXT, `createDate` TEXT)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_exit_app_ad_id` ON `exit_app_ad` (`id`)",
            "CREATE TABLE IF NOT EXISTS `a_post` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `a_gaid` TEXT, `b_gaid` TEXT, `event_id` TEXT, `event_time` INTEGER NOT NULL, `post_time` INTEGER NOT NULL, `pn` TEXT, `event_info` TEXT, `post_success` INTEGER NOT NULL, `createDate` TEXT)"
    };

    /**
     * Volatile so a thread that sees it non-null outside the lock also sees a fully built
     * database.
     */
    private static volatile ATopDatabase instance;

    /**
     * Any thread may call this; the first call builds the database, which Room opens only when it
     * is first used.
     */
    public static ATopDatabase getInstance(Context context) {
        // Fast path without locking once the database exists.
        if (instance == null) {
            synchronized (ATopDatabase.class) {
                // Checked again under the lock, since another thread may have built the database
                // while this one waited.
                if (instance == null) {
                    // The application context keeps the singleton from holding on to an activity,
                    // and only the first caller's context is used. No migrations are added, so if
                    // the file on disk has another version, Room fails on opening it rather than
                    // converting it.
                    instance = Room.databaseBuilder(context.getApplicationContext(), ATopDatabase.class, "a_top.db").build();
                }
            }
        }
        // Every caller gets this same instance; nothing here rebuilds or closes it.
        return instance;
    }

    /**
     * Room's generated subclass implements these getters, one per DAO interface; which table each
     * DAO reaches is set by the DAO itself.
     */
    public abstract FailedDao failedDao();

    public abstract PushMessageDao pushMessageDao();

    public abstract DynamicIconDao dynamicIconDao();

    public abstract SplashDao splashDao();

    public abstract BoDao boDao();

    public abstract JsDao jsDao();

    public abstract TopAppDao topAppDao();

    public abstract PushEventDao pushEventDao();

    /**
     * BannerAdDaoImpl keeps only the database and has no queries, so this DAO reads and writes
     * nothing in banner_ad_tab.
     */
    public abstract BannerAdDao bannerAdDao();

    public abstract AppActivateDao appActivateDao();

    public abstract AudioPlayDao audioPlayDao();

    public abstract AnnouncementDao announcementDao();

    public abstract AdStatisticDao adStatisticDao();

    public abstract MeCenterAdDao meCenterAdDao();

    public abstract ExitAppAdDao exitAppAdDao();

    /**
     * Named aPostEventDao, unlike its type PostEventDao; callers and the generated subclass use
     * this name.
     */
    public abstract PostEventDao aPostEventDao();

    /** Hands the schema to the _Impl's open helper and starts this database's invalidation tracker on open. */
    protected class OpenHelperDelegate extends SchemaDelegate {
        /**
         * The version comes from the caller, while SCHEMA is static, so any version number goes
         * with the same statements.
         */
        public OpenHelperDelegate(int version) {
            super(version, SCHEMA);
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            // mDatabase is RoomDatabase's field for the open database; it is set before the
            // tracker starts, since the tracker works on that same database.
            mDatabase = db;
            // Without this, the invalidation tracker is never set up on the open database, and
            // LiveData or other observed queries on these tables are not refreshed after writes.
            internalInitInvalidationTracker(db);
        }
    }
}
