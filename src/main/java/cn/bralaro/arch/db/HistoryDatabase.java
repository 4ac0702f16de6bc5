/*
 * Gives the app one shared Room database file, history.db, and hands out its four DAOs.
 * getInstance builds it lazily with double-checked locking on the class, and Room.databaseBuilder
 * instantiates the concrete subclass that implements the abstract DAO accessors. The tables come
 * from SCHEMA through OpenHelperDelegate. SchemaDelegate runs each CREATE statement on a new file,
 * drops the same tables by name, and validates an opened file against a scratch copy. onOpen here
 * then stores the handle and starts change tracking.
 */
package cn.bralaro.arch.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.db.adapters.HistoryDao;
import app.db.adapters.PayVideoDao;
import app.db.adapters.ProfileDao;
import daos.VideoPlayRecordDao;

/**
 * The transfer history, peer profiles, paid videos and video resume positions (version 14, four
 * tables, made by SCHEMA). One instance per process.
 */
public abstract class HistoryDatabase extends RoomDatabase {
    /** The tables of this version, with their keys and indices as the adapters and entities use them. */
    static final String[] SCHEMA = {
            "CREATE TABLE IF NOT EXISTS `new_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `f_category` TEXT, `f_path` TEXT, `s_f_path` TEXT, `f_display_name` TEXT, `f_size` INTEGER NOT NULL, `f_size_str` TEXT, `f_create_time` INTEGER NOT NULL, `f_md` TEXT, `f_icon_url` TEXT, `f_pkg_name` TEXT, `f_version_code` INTEGER NOT NULL, `f_version_name` TEXT, `c_direction` INTEGER NOT NULL, `c_time` TEXT, `c_start_time` INTEGER NOT NULL, `c_finish_time` INTEGER NOT NULL, `c_sdk_info` TEXT, `c_msg_type` TEXT, `c_session_id` TEXT, `c_deleted` INTEGER NOT NULL, `c_net` INTEGER NOT NULL, `n_net` INTEGER NOT NULL, `aab_base_path` TEXT, `p2pVerifyStatus` INTEGER NOT NULL, `s_name` TEXT, `r_name` TEXT, `s_device_id` TEXT, `r_device_id` TEXT, `s_mac` TEXT, `s_app_lg` TEXT, `s_brand` TEXT, `s_model` TEXT, `s_gp_account` TEXT, `s_imei` TEXT, `s_did` TEXT, `s_gaid` TEXT, `s_android_id` TEXT, `s_xpkgname` TEXT, `r_xpkgname` TEXT, `s_xversion` TEXT, `r_xversion` TEXT, `s_xinit_channel` TEXT, `r_xinit_channel` TEXT, `s_xcurr_channel` TEXT, `r_xcurr_channel` TEXT, `p_net_first` TEXT, `bnl` INTEGER NOT NULL, `exist` INTEGER NOT NULL, `send_scene` TEXT, `s_opn` TEXT, `canBeInstall` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `profile` (`device_id` TEXT NOT NULL, `avatar` BLOB, `device_type` INTEGER NOT NULL, `nick_name` TEXT, `connect_times` INTEGER NOT NULL, `last_connect_date` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `mac` TEXT, `_u_id` TEXT, `avatar_change_flag` INTEGER NOT NULL, PRIMARY KEY(`device_id`))",
            "CREATE TABLE IF NOT EXISTS `pay_video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `m_id` TEXT, `m_f_id` TEXT, `m_s` TEXT, `m_v` TEXT, `m_c_l` TEXT, `_f_n` TEXT, `_f_ph` TEXT, `_f_dn` INTEGER NOT NULL, `_f_s` INTEGER NOT NULL, `_f_p_t` INTEGER NOT NULL, `_f_k` TEXT, `_i_p` INTEGER NOT NULL, `_p_c_t` INTEGER NOT NULL, `_l_c_t` INTEGER NOT NULL, `_i_d` INTEGER NOT NULL, `_i_e` INTEGER NOT NULL, `_e_t` TEXT, `_v_tm` TEXT, `_f_t` INTEGER NOT NULL, `_v_tp` TEXT, `_m_c_u` TEXT, `_m_c_p` TEXT, `_m_d_p` INTEGER NOT NULL, `_u_l_t` INTEGER NOT NULL, `_l_p_t` INTEGER NOT NULL, `_m_m_p` TEXT, `_m_l_u` TEXT, `_f_u` TEXT)",
            "CREATE TABLE IF NOT EXISTS `video_play_record` (`_f_ph` TEXT NOT NULL, `_f_n` TEXT, `_f_s` INTEGER NOT NULL, `_f_d` INTEGER NOT NULL, `_p_t` INTEGER NOT NULL, PRIMARY KEY(`_f_ph`))"
    };

    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully built database,
     * never a partly constructed one.
     */
    private static volatile HistoryDatabase instance;

    /**
     * The context is used only by the call that builds the database; later calls return the same
     * instance whatever context they pass.
     */
    public static HistoryDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (HistoryDatabase.class) {
                // Checked again under the lock because another thread may have built the instance
                // while this one waited; without it two database objects would open the same file.
                if (instance == null) {
                    // The application context is kept rather than the caller's, so a passed
                    // Activity is not held for the life of the process.
                    instance = Room.databaseBuilder(context.getApplicationContext(), HistoryDatabase.class, "history.db").build();
                }
            }
        }
        return instance;
    }

    /**
     * Callers should take DAOs from the instance returned by getInstance, so that every DAO works
     * on the one shared file.
     */
    public abstract HistoryDao historyDao();

    public abstract ProfileDao profileDao();

    public abstract VideoPlayRecordDao videoPlayRecordDao();

    public abstract PayVideoDao payVideoDao();

    /** Hands the schema to the _Impl's open helper and starts this database's invalidation tracker on open. */
    protected class OpenHelperDelegate extends SchemaDelegate {
        public OpenHelperDelegate(int version) {
            // SCHEMA is shared by creation, dropping and validation, so changing a statement there
            // also changes what an existing file is checked against on open.
            super(version, SCHEMA);
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            // Keeps the opened handle in RoomDatabase's field for the database's later work.
            mDatabase = db;
            // Sets up change tracking on this connection so observers of these tables learn of
            // writes; it runs on every open, not only after creation.
            internalInitInvalidationTracker(db);
        }
    }
}
