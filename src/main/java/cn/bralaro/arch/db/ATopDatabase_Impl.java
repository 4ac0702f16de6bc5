/*
 * Room database implementation over sixteen tables. createOpenHelper wires a RoomOpenHelper
 * callback into the configured SQLite helper factory. createInvalidationTracker names the tables
 * whose writes observers can see, and clearAllTables empties them all in one transaction before
 * checkpointing and vacuuming. Each DAO accessor creates its implementation on the first call and
 * keeps it in a volatile field, so every later call, from any thread, gets the same object.
 */
package cn.bralaro.arch.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.adapters.AppActivateDao;
import app.db.adapters.AppActivateDaoImpl;
import app.db.adapters.AudioPlayDao;
import app.db.adapters.AudioPlayDaoImpl;
import app.db.adapters.BoDao;
import app.db.adapters.BoDaoImpl;
import app.db.adapters.DynamicIconDao;
import app.db.adapters.DynamicIconDaoImpl;
import app.db.adapters.ExitAppAdDao;
import app.db.adapters.ExitAppAdDaoImpl;
import app.db.adapters.FailedDao;
import app.db.adapters.FailedDaoImpl;
import app.db.adapters.JsDao;
import app.db.adapters.JsDaoImpl;
import app.db.adapters.MeCenterAdDao;
import daos.MeCenterAdDaoImpl;
import app.db.adapters.PostEventDao;
import app.db.adapters.PostEventDaoImpl;
import app.db.adapters.PushMessageDao;
import app.db.adapters.PushMessageDaoImpl;
import app.db.adapters.SplashDaoImpl;
import app.db.adapters.SplashDao;
import app.db.adapters.TopAppDao;
import app.db.adapters.TopAppDaoImpl;

import app.database.AnnouncementDaoImpl;
import app.database.AnnouncementDao;

import app.statistics.AdStatisticDao;
import app.statistics.AdStatisticDaoImpl;

import bannerad.BannerAdDao;
import bannerad.BannerAdDaoImpl;

import v4.PushEventDao;
import v4.PushEventDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ATopDatabase_Impl extends ATopDatabase {
  /**
   * Sixteen cached DAO fields, one per accessor; each starts null and is set once under the lock.
   * volatile lets the unlocked first read in an accessor see an instance written by another
   * thread.
   */
  public volatile FailedDao cachedFailedDao;

  public volatile PushMessageDao cachedPushMessageDao;

  public volatile DynamicIconDao cachedDynamicIconDao;

  public volatile SplashDao cachedSplashDao;

  public volatile BoDao cachedBoDao;

  public volatile JsDao cachedJsDao;

  public volatile TopAppDao cachedTopAppDao;

  public volatile PushEventDao cachedPushEventDao;

  public volatile BannerAdDao cachedBannerAdDao;

  public volatile AppActivateDao cachedAppActivateDao;

  public volatile AudioPlayDao cachedAudioPlayDao;

  public volatile AnnouncementDao cachedAnnouncementDao;

  public volatile AdStatisticDao cachedAdStatisticDao;

  public volatile MeCenterAdDao cachedMeCenterAdDao;

  public volatile ExitAppAdDao cachedExitAppAdDao;

  public volatile PostEventDao cachedPostEventDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper runs the delegate's create, upgrade and validation steps, and compares the
    // two hash strings with those stored in the database when it opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new OpenHelperDelegate(26), "86b0269b48d0f103c33624c9acd13a67", "cb4da2d3e7b3f142b67c27e039f7dd98");
    // The helper takes its file name from the configuration; a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration picks the SQLite implementation; the database is not opened
    // until it is first requested from the returned helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no database views are declared, so both maps start empty with
    // capacity 0.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tables named here can trigger change notifications; a table missing from this list
    // would never wake observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "failed","push","dynamic_icon","splash_cover","b_o","fins_js","top_app","x_push","banner_ad_tab","app_activate","audio_play","announce_tab","ad_statistic","me_center_ad","exit_app_ad","a_post");
  }

  @Override
  public void clearAllTables() {
    // Room throws if this runs on the main thread, unless main-thread queries were allowed in the
    // builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All sixteen deletes share one transaction: if any statement throws,
      // setTransactionSuccessful is skipped and endTransaction rolls every table back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `failed`");
      _db.execSQL("DELETE FROM `push`");
      _db.execSQL("DELETE FROM `dynamic_icon`");
      _db.execSQL("DELETE FROM `splash_cover`");
      _db.execSQL("DELETE FROM `b_o`");
      _db.execSQL("DELETE FROM `fins_js`");
      _db.execSQL("DELETE FROM `top_app`");
      _db.execSQL("DELETE FROM `x_push`");
      _db.execSQL("DELETE FROM `banner_ad_tab`");
      _db.execSQL("DELETE FROM `app_activate`");
      _db.execSQL("DELETE FROM `audio_play`");
      _db.execSQL("DELETE FROM `announce_tab`");
      _db.execSQL("DELETE FROM `ad_statistic`");
      _db.execSQL("DELETE FROM `me_center_ad`");
      _db.execSQL("DELETE FROM `exit_app_ad`");
      _db.execSQL("DELETE FROM `a_post`");
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction ends on success and failure alike; the steps below also
      // run after a rollback.
      super.endTransaction();
      // A full WAL checkpoint copies logged pages into the main file; the cursor is closed at once
      // because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open, for example when this call was nested in one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // One entry per DAO interface, listing the converter classes its implementation reports; Room
    // matches these against the converters supplied to the database builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FailedDao.class, FailedDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PushMessageDao.class, PushMessageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DynamicIconDao.class, DynamicIconDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SplashDao.class, SplashDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BoDao.class, BoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(JsDao.class, JsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TopAppDao.class, TopAppDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PushEventDao.class, PushEventDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BannerAdDao.class, BannerAdDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AppActivateDao.class, AppActivateDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AudioPlayDao.class, AudioPlayDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AnnouncementDao.class, AnnouncementDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AdStatisticDao.class, AdStatisticDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MeCenterAdDao.class, MeCenterAdDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ExitAppAdDao.class, ExitAppAdDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PostEventDao.class, PostEventDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, so an empty set is returned.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Arrays.asList() with no arguments is an empty fixed-size list, because this database has no
    // auto-migrations.
    return Arrays.asList();
  }

  @Override
  public FailedDao failedDao() {
    // Fast path: once the DAO exists, it is returned without taking the lock.
    if (cachedFailedDao != null) {
      return cachedFailedDao;
    } else {
      // The lock is this database object and is shared by every accessor. First-time creation of
      // different DAOs is therefore serialized, as is any other code that synchronizes on it.
      synchronized(this) {
        // The second check covers a thread that waited for the lock while another thread created
        // the DAO; without it, two instances could be built.
        if(cachedFailedDao == null) {
          // The field is assigned only after construction finishes, so other threads see either
          // null or a complete DAO.
          cachedFailedDao = new FailedDaoImpl(this);
        }
        return cachedFailedDao;
      }
    }
  }

  @Override
  public PushMessageDao pushMessageDao() {
    if (cachedPushMessageDao != null) {
      return cachedPushMessageDao;
    } else {
      synchronized(this) {
        if(cachedPushMessageDao == null) {
          cachedPushMessageDao = new PushMessageDaoImpl(this);
        }
        return cachedPushMessageDao;
      }
    }
  }

  @Override
  public DynamicIconDao dynamicIconDao() {
    if (cachedDynamicIconDao != null) {
      return cachedDynamicIconDao;
    } else {
      synchronized(this) {
        if(cachedDynamicIconDao == null) {
          cachedDynamicIconDao = new DynamicIconDaoImpl(this);
        }
        return cachedDynamicIconDao;
      }
    }
  }

  @Override
  public SplashDao splashDao() {
    // Nothing in this class clears a cached field, so the instance handed out here lasts as long
    // as this database object.
    if (cachedSplashDao != null) {
      return cachedSplashDao;
    } else {
      synchronized(this) {
        if(cachedSplashDao == null) {
          cachedSplashDao = new SplashDaoImpl(this);
        }
        return cachedSplashDao;
      }
    }
  }

  @Override
  public BoDao boDao() {
    if (cachedBoDao != null) {
      return cachedBoDao;
    } else {
      synchronized(this) {
        if(cachedBoDao == null) {
          cachedBoDao = new BoDaoImpl(this);
        }
        return cachedBoDao;
      }
    }
  }

  @Override
  public JsDao jsDao() {
    if (cachedJsDao != null) {
      return cachedJsDao;
    } else {
      synchronized(this) {
        if(cachedJsDao == null) {
          cachedJsDao = new JsDaoImpl(this);
        }
        return cachedJsDao;
      }
    }
  }

  @Override
  public TopAppDao topAppDao() {
    if (cachedTopAppDao != null) {
      return cachedTopAppDao;
    } else {
      synchronized(this) {
        if(cachedTopAppDao == null) {
          cachedTopAppDao = new TopAppDaoImpl(this);
        }
        return cachedTopAppDao;
      }
    }
  }

  /**
   * Same lazy pattern; the interface and implementation come from the v4 package rather than
   * app.db.adapters.
   */
  @Override
  public PushEventDao pushEventDao() {
    if (cachedPushEventDao != null) {
      return cachedPushEventDao;
    } else {
      synchronized(this) {
        if(cachedPushEventDao == null) {
          cachedPushEventDao = new PushEventDaoImpl(this);
        }
        return cachedPushEventDao;
      }
    }
  }

  @Override
  public BannerAdDao bannerAdDao() {
    if (cachedBannerAdDao != null) {
      return cachedBannerAdDao;
    } else {
      synchronized(this) {
        if(cachedBannerAdDao == null) {
          cachedBannerAdDao = new BannerAdDaoImpl(this);
        }
        return cachedBannerAdDao;
      }
    }
  }

  @Override
  public AppActivateDao appActivateDao() {
    if (cachedAppActivateDao != null) {
      return cachedAppActivateDao;
    } else {
      synchronized(this) {
        if(cachedAppActivateDao == null) {
          cachedAppActivateDao = new AppActivateDaoImpl(this);
        }
        return cachedAppActivateDao;
      }
    }
  }

  @Override
  public AudioPlayDao audioPlayDao() {
    if (cachedAudioPlayDao != null) {
      return cachedAudioPlayDao;
    } else {
      synchronized(this) {
        if(cachedAudioPlayDao == null) {
          cachedAudioPlayDao = new AudioPlayDaoImpl(this);
        }
        return cachedAudioPlayDao;
      }
    }
  }

  @Override
  public AnnouncementDao announcementDao() {
    if (cachedAnnouncementDao != null) {
      return cachedAnnouncementDao;
    } else {
      synchronized(this) {
        if(cachedAnnouncementDao == null) {
          cachedAnnouncementDao = new AnnouncementDaoImpl(this);
        }
        return cachedAnnouncementDao;
      }
    }
  }

  @Override
  public AdStatisticDao adStatisticDao() {
    if (cachedAdStatisticDao != null) {
      return cachedAdStatisticDao;
    } else {
      synchronized(this) {
        if(cachedAdStatisticDao == null) {
          cachedAdStatisticDao = new AdStatisticDaoImpl(this);
        }
        return cachedAdStatisticDao;
      }
    }
  }

  /**
   * The implementation is imported from the daos package while its interface comes from
   * app.db.adapters; callers see only the interface type.
   */
  @Override
  public MeCenterAdDao meCenterAdDao() {
    if (cachedMeCenterAdDao != null) {
      return cachedMeCenterAdDao;
    } else {
      synchronized(this) {
        if(cachedMeCenterAdDao == null) {
          cachedMeCenterAdDao = new MeCenterAdDaoImpl(this);
        }
        return cachedMeCenterAdDao;
      }
    }
  }

  @Override
  public ExitAppAdDao exitAppAdDao() {
    if (cachedExitAppAdDao != null) {
      return cachedExitAppAdDao;
    } else {
      synchronized(this) {
        if(cachedExitAppAdDao == null) {
          cachedExitAppAdDao = new ExitAppAdDaoImpl(this);
        }
        return cachedExitAppAdDao;
      }
    }
  }

  /**
   * The method name differs from the field and type names; it returns the PostEventDao kept in
   * cachedPostEventDao.
   */
  @Override
  public PostEventDao aPostEventDao() {
    if (cachedPostEventDao != null) {
      return cachedPostEventDao;
    } else {
      synchronized(this) {
        if(cachedPostEventDao == null) {
          cachedPostEventDao = new PostEventDaoImpl(this);
        }
        return cachedPostEventDao;
      }
    }
  }
}
