/*
 * Room database implementation over four tables. It builds the open helper from the configuration,
 * registers the tables for change tracking and empties them together in clearAllTables. It also
 * creates one DAO per type lazily, under double-checked locking on this object.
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

import app.db.adapters.HistoryDao;
import app.db.adapters.HistoryDaoImpl;
import daos.VideoPlayRecordDao;
import app.db.adapters.VideoPlayRecordDaoImpl;
import app.db.adapters.PayVideoDao;
import app.db.adapters.PayVideoDaoImpl;
import app.db.adapters.ProfileDao;
import app.db.adapters.ProfileDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HistoryDatabase_Impl extends HistoryDatabase {
  /**
   * Each field stays null until its accessor first runs; volatile lets the unlocked check in an
   * accessor see an instance finished on another thread.
   */
  public volatile HistoryDao cachedHistoryDao;

  public volatile ProfileDao cachedProfileDao;

  public volatile VideoPlayRecordDao cachedVideoPlayRecordDao;

  public volatile PayVideoDao cachedPayVideoDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper checks these hash strings against those recorded in the database file when it
    // opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new OpenHelperDelegate(14), "54e21d016a3b5907b4a55c7135123171", "ea15f89c5f9016f81c4370165c62e467");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Four table names; writes to any other table are not reported to this tracker's observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "new_history","profile","pay_video","video_play_record");
  }

  @Override
  public void clearAllTables() {
    // Throws when called from the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes commit together or, if one throws, roll back together in endTransaction.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `new_history`");
      _db.execSQL("DELETE FROM `profile`");
      _db.execSQL("DELETE FROM `pay_video`");
      _db.execSQL("DELETE FROM `video_play_record`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Forces WAL content into the main file after the transaction ends, whether it committed or
      // not.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is not allowed inside an open transaction, so it is skipped when this call sits
      // inside an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keys are the DAO interfaces; values come from each implementation's static
    // getRequiredConverters.
    _typeConvertersMap.put(HistoryDao.class, HistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProfileDao.class, ProfileDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(VideoPlayRecordDao.class, VideoPlayRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PayVideoDao.class, PayVideoDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations, so this returns an empty fixed-size list.
    return Arrays.asList();
  }

  @Override
  public HistoryDao historyDao() {
    // Returns without locking once the DAO exists.
    if (cachedHistoryDao != null) {
      return cachedHistoryDao;
    } else {
      // Shares this object's monitor with the other three accessors; the repeated null check stops
      // a waiting thread from building a second instance.
      synchronized(this) {
        if(cachedHistoryDao == null) {
          cachedHistoryDao = new HistoryDaoImpl(this);
        }
        return cachedHistoryDao;
      }
    }
  }

  @Override
  public ProfileDao profileDao() {
    if (cachedProfileDao != null) {
      return cachedProfileDao;
    } else {
      synchronized(this) {
        if(cachedProfileDao == null) {
          cachedProfileDao = new ProfileDaoImpl(this);
        }
        return cachedProfileDao;
      }
    }
  }

  /**
   * VideoPlayRecordDao comes from the daos package while its implementation is in app.db.adapters;
   * the field and return type use the interface.
   */
  @Override
  public VideoPlayRecordDao videoPlayRecordDao() {
    if (cachedVideoPlayRecordDao != null) {
      return cachedVideoPlayRecordDao;
    } else {
      synchronized(this) {
        if(cachedVideoPlayRecordDao == null) {
          cachedVideoPlayRecordDao = new VideoPlayRecordDaoImpl(this);
        }
        return cachedVideoPlayRecordDao;
      }
    }
  }

  @Override
  public PayVideoDao payVideoDao() {
    if (cachedPayVideoDao != null) {
      return cachedPayVideoDao;
    } else {
      synchronized(this) {
        if(cachedPayVideoDao == null) {
          cachedPayVideoDao = new PayVideoDaoImpl(this);
        }
        // Every call after the first returns this same instance, since nothing here resets the
        // field.
        return cachedPayVideoDao;
      }
    }
  }
}
