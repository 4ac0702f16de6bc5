/*
 * Implements LocalResDatabase as Room expects: it builds the open helper, the table set, change
 * tracking, table clearing and the DAO instances. createOpenHelper wraps an OpenHelperDelegate in
 * a RoomOpenHelper. That helper calls the delegate to create tables on a new file, to drop and
 * recreate them, and to run onOpen after each open. The invalidation tracker watches the same ten
 * table names and maps the full-text table to its content shadow table. Every DAO getter locks on
 * this instance, so each DAO is built against this database and reused by every caller.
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

import app.db.PhotoDao;
import app.db.adapters.ApkDao;
import app.db.adapters.AppDao;
import app.db.adapters.AppNameMatchDaoImpl;
import app.db.adapters.FileDao;
import app.db.adapters.FileMappingDao;
import app.db.adapters.LocalTableDao;
import app.db.adapters.UnionVideoDao;
import app.db.adapters.VideoDao;
import app.db.adapters.VideoGroupDao;
import app.db.dao.AudioDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of the files on this device, ten tables. Each DAO is created lazily, once per database instance.
 */
public final class LocalResDatabase_Impl extends LocalResDatabase {
  /**
   * Each cached field is first read without a lock; volatile lets that read see a DAO that another
   * thread has fully constructed.
   */
  public volatile ApkDao cachedApkDao;

  public volatile AppDao cachedAppDao;

  public volatile AppNameMatchDaoImpl cachedAppNameMatchDao;

  public volatile AudioDao cachedAudioDao;

  public volatile PhotoDao cachedPhotoDao;

  public volatile VideoDao cachedVideoDao;

  public volatile UnionVideoDao cachedUnionVideoDao;

  public volatile FileDao cachedFileDao;

  public volatile VideoGroupDao cachedVideoGroupDao;

  public volatile FileMappingDao cachedFileMappingDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two strings are the identity and legacy hash that RoomOpenHelper compares with the one
    // recorded in the file, and a mismatch makes it reject the file. The delegate is built for
    // version 1.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new OpenHelperDelegate(1), "bae9b30c88769efeedd37551bfbae4a9", "bae9b30c88769efeedd37551bfbae4a9");
    // The file name comes from the configuration, which carries the name given to
    // Room.databaseBuilder, local_res.db.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the helper; the file itself is opened later, on first use.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /** Creates the ten tables on a new database file; a version change drops and recreates them. */
  public final class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    public OpenHelperDelegate(int version) {
      // RoomOpenHelper compares this version with the file's stored version to choose between
      // creating, opening and upgrading.
      super(version);
    }

    @Override
    public void createAllTables(@NonNull SupportSQLiteDatabase db) {
      // The apk, audio, photo, video, union_video and file tables share a column set keyed by
      // sys_files_id, with path, names, size, dates and the hidden and nomedia flags; apk and app
      // lack group_name, which the media tables have.
      db.execSQL("CREATE TABLE IF NOT EXISTS `apk` (`apkBundleBasePath` TEXT, `canInstall` INTEGER NOT NULL, `source` TEXT, `pkg_name` TEXT, `config_paths` TEXT, `version_code` INTEGER NOT NULL, `version_name` TEXT, `headerType` INTEGER NOT NULL, `offer` INTEGER NOT NULL, `offerDes` TEXT, `offer_alias` TEXT, `offer_offline_do` INTEGER NOT NULL, `bnl` INTEGER NOT NULL, `sys_files_id` INTEGER NOT NULL, `path` TEXT, `display_name` TEXT, `title` TEXT, `ct_time` INTEGER NOT NULL, `size` INTEGER NOT NULL, `file_size_str` TEXT, `category` TEXT, `owner_pkg` TEXT, `p_dir_name` TEXT, `p_dir_path` TEXT, `media_uri` TEXT, `hidden` INTEGER NOT NULL, `nomedia` INTEGER NOT NULL, `createDate` TEXT, PRIMARY KEY(`sys_files_id`))");
      // Path is unique per table, so two rows with different sys_files_id but the same path cannot
      // coexist; whether the second insert fails or replaces depends on the DAO's conflict
      // strategy.
      db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_apk_path` ON `apk` (`path`)");
      // app is keyed by pkg_name rather than sys_files_id, so it holds one row per package, and it
      // gets no path index.
      db.execSQL("CREATE TABLE IF NOT EXISTS `app` (`pkg_name_versioncode` TEXT, `is_liked` INTEGER NOT NULL, `o_sys` INTEGER NOT NULL, `likeCount` INTEGER NOT NULL, `isObbApp` INTEGER NOT NULL, `pkg_name` TEXT NOT NULL, `config_paths` TEXT, `version_code` INTEGER NOT NULL, `version_name` TEXT, `headerType` INTEGER NOT NULL, `offer` INTEGER NOT NULL, `offerDes` TEXT, `offer_alias` TEXT, `offer_offline_do` INTEGER NOT NULL, `bnl` INTEGER NOT NULL, `sys_files_id` INTEGER NOT NULL, `path` TEXT, `display_name` TEXT, `title` TEXT, `ct_time` INTEGER NOT NULL, `size` INTEGER NOT NULL, `file_size_str` TEXT, `category` TEXT, `owner_pkg` TEXT, `p_dir_name` TEXT, `p_dir_path` TEXT, `media_uri` TEXT, `hidden` INTEGER NOT NULL, `nomedia` INTEGER NOT NULL, `createDate` TEXT, PRIMARY KEY(`pkg_name`))");
      // An FTS4 virtual table: its columns carry no types or constraints, and SQLite keeps the
      // text in a shadow table, app_name_match_content, which createInvalidationTracker maps back
      // to this table.
      db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `app_name_match` USING FTS4(`pkg_name` TEXT, `app_name` TEXT, `app_name_search_key` TEXT, `like_key` TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS `audio` (`albumId` INTEGER NOT NULL, `album` TEXT, `altrist` TEXT, `altrist_id` INTEGER NOT NULL, `albumUri` TEXT, `duration` INTEGER NOT NULL, `n_f_l` TEXT, `ext` TEXT, `ct` INTEGER NOT NULL, `ct_cd` INTEGER NOT NULL, `sys_files_id` INTEGER NOT NULL, `path` TEXT, `display_name` TEXT, `title` TEXT, `ct_time` INTEGER NOT NULL, `size` INTEGER NOT NULL, `file_size_str` TEXT, `category` TEXT, `owner_pkg` TEXT, `p_dir_name` TEXT, `p_dir_path` TEXT, `media_uri` TEXT, `hidden` INTEGER NOT NULL, `nomedia` INTEGER NOT NULL, `group_name` TEXT, `createDate` TEXT, PRIMARY KEY(`sys_files_id`))");
      db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_audio_path` ON `audio` (`path`)");
      db.execSQL("CREATE TABLE IF NOT EXISTS `photo` (`w` INTEGER NOT NULL, `h` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `gif` INTEGER NOT NULL, `x_dir` TEXT, `sys_files_id` INTEGER NOT NULL, `path` TEXT, `display_name` TEXT, `title` TEXT, `ct_time` INTEGER NOT NULL, `size` INTEGER NOT NULL, `file_size_str` TEXT, `category` TEXT, `owner_pkg` TEXT, `p_dir_name` TEXT, `p_dir_path` TEXT, `media_uri` TEXT, `hidden` INTEGER NOT NULL, `nomedia` INTEGER NOT NULL, `group_name` TEXT, `createDate` TEXT, PRIMARY KEY(`sys_files_id`))");
      db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_photo_path` ON `photo` (`path`)");
      db.execSQL("CREATE TABLE IF NOT EXISTS `video` (`duration` INTEGER NOT NULL, `x_dir` TEXT, `sys_files_id` INTEGER NOT NULL, `path` TEXT, `display_name` TEXT, `title` TEXT, `ct_time` INTEGER NOT NULL, `size` INTEGER NOT NULL, `file_size_str` TEXT, `category` TEXT, `owner_pkg` TEXT, `p_dir_name` TEXT, `p_dir_path` TEXT, `media_uri` TEXT, `hidden` INTEGER NOT NULL, `nomedia` INTEGER NOT NULL, `group_name` TEXT, `createDate` TEXT, PRIMARY KEY(`sys_files_id`))");
      db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_video_path` ON `video` (`path`)");
      db.execSQL("CREATE TABLE IF NOT EXISTS `union_video` (`duration` INTEGER NOT NULL, `unionPackageName` TEXT, `checkedDuration` INTEGER NOT NULL, `legality` INTEGER NOT NULL, `sys_files_id` INTEGER NOT NULL, `path` TEXT, `display_name` TEXT, `title` TEXT, `ct_time` INTEGER NOT NULL, `size` INTEGER NOT NULL, `file_size_str` TEXT, `category` TEXT, `owner_pkg` TEXT, `p_dir_name` TEXT, `p_dir_path` TEXT, `media_uri` TEXT, `hidden` INTEGER NOT NULL, `nomedia` INTEGER NOT NULL, `group_name` TEXT, `createDate` TEXT, PRIMARY KEY(`sys_files_id`))");
      db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_union_video_path` ON `union_video` (`path`)");
      db.execSQL("CREATE TABLE IF NOT EXISTS `file` (`localType` INTEGER NOT NULL, `isBigFile` INTEGER NOT NULL, `sys_files_id` INTEGER NOT NULL, `path` TEXT, `display_name` TEXT, `title` TEXT, `ct_time` INTEGER NOT NULL, `size` INTEGER NOT NULL, `file_size_str` TEXT, `category` TEXT, `owner_pkg` TEXT, `p_dir_name` TEXT, `p_dir_path` TEXT, `media_uri` TEXT, `hidden` INTEGER NOT NULL, `nomedia` INTEGER NOT NULL, `group_name` TEXT, `createDate` TEXT, PRIMARY KEY(`sys_files_id`))");
      db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_file_path` ON `file` (`path`)");
      // video_group uses its own generated id and has no path column.
      db.execSQL("CREATE TABLE IF NOT EXISTS `video_group` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pattern` TEXT, `idx` INTEGER NOT NULL, `group_name` TEXT, `pn` TEXT, `show` INTEGER NOT NULL)");
      // file_mapping keys one path per task id; taskId is its only column that cannot be null.
      db.execSQL("CREATE TABLE IF NOT EXISTS `file_mapping` (`taskId` TEXT NOT NULL, `path` TEXT, PRIMARY KEY(`taskId`))");
    }

    @Override
    public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
      // This must list the same ten tables as createAllTables. A table left out here survives a
      // destructive recreate, and CREATE IF NOT EXISTS then keeps its old columns.
      db.execSQL("DROP TABLE IF EXISTS `apk`");
      db.execSQL("DROP TABLE IF EXISTS `app`");
      db.execSQL("DROP TABLE IF EXISTS `app_name_match`");
      db.execSQL("DROP TABLE IF EXISTS `audio`");
      db.execSQL("DROP TABLE IF EXISTS `photo`");
      db.execSQL("DROP TABLE IF EXISTS `video`");
      db.execSQL("DROP TABLE IF EXISTS `union_video`");
      db.execSQL("DROP TABLE IF EXISTS `file`");
      db.execSQL("DROP TABLE IF EXISTS `video_group`");
      db.execSQL("DROP TABLE IF EXISTS `file_mapping`");
    }

    /**
     * Nothing extra is needed after creation, because createAllTables has already made every
     * table.
     */
    @Override
    public void onCreate(@NonNull SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(@NonNull SupportSQLiteDatabase db) {
      // Keeps the opened handle in RoomDatabase's field for the database's later work.
      mDatabase = db;
      // Runs on every open so change tracking is set up on the current connection.
      internalInitInvalidationTracker(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
      // Accepts any opened file without reading its tables; unlike SchemaDelegate, no column or
      // index comparison happens here.
      return new RoomOpenHelper.ValidationResult(true, null);
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
    // Writes to an FTS4 table land in its content table, so the tracker follows
    // app_name_match_content and reports its changes as changes to app_name_match.
    _shadowTablesMap.put("app_name_match", "app_name_match_content");
    // No views are defined, so the view map stays empty.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table names must match the created tables; a table missing from this list is never
    // reported to observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "apk", "app", "app_name_match", "audio", "photo", "video", "union_video", "file", "video_group", "file_mapping");
  }

  @Override
  public void clearAllTables() {
    // Emptying ten tables and vacuuming is slow, so this throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All ten deletes run in one transaction, so every table is emptied, or none is if a delete
      // fails.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `apk`");
      _db.execSQL("DELETE FROM `app`");
      _db.execSQL("DELETE FROM `app_name_match`");
      _db.execSQL("DELETE FROM `audio`");
      _db.execSQL("DELETE FROM `photo`");
      _db.execSQL("DELETE FROM `video`");
      _db.execSQL("DELETE FROM `union_video`");
      _db.execSQL("DELETE FROM `file`");
      _db.execSQL("DELETE FROM `video_group`");
      _db.execSQL("DELETE FROM `file_mapping`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, even after a failed delete. The full WAL checkpoint first copies the
      // log into the main file, so that VACUUM can then rebuild the file and give back the freed
      // space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every DAO asks for the same converter list from LocalTableDao.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ApkDao.class, LocalTableDao.getRequiredConverters());
    _typeConvertersMap.put(AppDao.class, LocalTableDao.getRequiredConverters());
    _typeConvertersMap.put(AppNameMatchDaoImpl.class, LocalTableDao.getRequiredConverters());
    _typeConvertersMap.put(AudioDao.class, LocalTableDao.getRequiredConverters());
    _typeConvertersMap.put(PhotoDao.class, LocalTableDao.getRequiredConverters());
    _typeConvertersMap.put(VideoDao.class, LocalTableDao.getRequiredConverters());
    _typeConvertersMap.put(UnionVideoDao.class, LocalTableDao.getRequiredConverters());
    _typeConvertersMap.put(FileDao.class, LocalTableDao.getRequiredConverters());
    _typeConvertersMap.put(VideoGroupDao.class, LocalTableDao.getRequiredConverters());
    _typeConvertersMap.put(FileMappingDao.class, LocalTableDao.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The database declares no auto-migrations, so this set and the list below are both empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public ApkDao apkDao() {
    // Fast path without locking; the volatile read sees a DAO only after its constructor has
    // finished.
    if (cachedApkDao != null) {
      return cachedApkDao;
    } else {
      // Locks on this database, the same monitor that every other DAO getter uses, so two threads
      // cannot each build an ApkDao.
      synchronized(this) {
        if(cachedApkDao == null) {
          // Built once here; every later call from any thread returns this same object.
          cachedApkDao = new ApkDao(this);
        }
        return cachedApkDao;
      }
    }
  }

  /**
   * Same double-checked creation as apkDao, with its own cached field.
   */
  @Override
  public AppDao appDao() {
    if (cachedAppDao != null) {
      return cachedAppDao;
    } else {
      synchronized(this) {
        if(cachedAppDao == null) {
          cachedAppDao = new AppDao(this);
        }
        return cachedAppDao;
      }
    }
  }

  /**
   * Returns the concrete AppNameMatchDaoImpl type, as the abstract accessor declares.
   */
  @Override
  public AppNameMatchDaoImpl appNameMatchDao() {
    if (cachedAppNameMatchDao != null) {
      return cachedAppNameMatchDao;
    } else {
      synchronized(this) {
        if(cachedAppNameMatchDao == null) {
          cachedAppNameMatchDao = new AppNameMatchDaoImpl(this);
        }
        return cachedAppNameMatchDao;
      }
    }
  }

  @Override
  public AudioDao audioDao() {
    if (cachedAudioDao != null) {
      return cachedAudioDao;
    } else {
      synchronized(this) {
        if(cachedAudioDao == null) {
          cachedAudioDao = new AudioDao(this);
        }
        return cachedAudioDao;
      }
    }
  }

  @Override
  public PhotoDao photoDao() {
    if (cachedPhotoDao != null) {
      return cachedPhotoDao;
    } else {
      synchronized(this) {
        if(cachedPhotoDao == null) {
          cachedPhotoDao = new PhotoDao(this);
        }
        return cachedPhotoDao;
      }
    }
  }

  @Override
  public VideoDao videoDao() {
    if (cachedVideoDao != null) {
      return cachedVideoDao;
    } else {
      synchronized(this) {
        if(cachedVideoDao == null) {
          cachedVideoDao = new VideoDao(this);
        }
        return cachedVideoDao;
      }
    }
  }

  @Override
  public UnionVideoDao unionVideoDao() {
    if (cachedUnionVideoDao != null) {
      return cachedUnionVideoDao;
    } else {
      synchronized(this) {
        if(cachedUnionVideoDao == null) {
          cachedUnionVideoDao = new UnionVideoDao(this);
        }
        return cachedUnionVideoDao;
      }
    }
  }

  @Override
  public FileDao fileDao() {
    if (cachedFileDao != null) {
      return cachedFileDao;
    } else {
      synchronized(this) {
        if(cachedFileDao == null) {
          cachedFileDao = new FileDao(this);
        }
        return cachedFileDao;
      }
    }
  }

  @Override
  public VideoGroupDao videoGroupDao() {
    if (cachedVideoGroupDao != null) {
      return cachedVideoGroupDao;
    } else {
      synchronized(this) {
        if(cachedVideoGroupDao == null) {
          cachedVideoGroupDao = new VideoGroupDao(this);
        }
        return cachedVideoGroupDao;
      }
    }
  }

  /**
   * Same double-checked creation; the last of the ten getters, matching the ten cached fields.
   */
  @Override
  public FileMappingDao fileMappingDao() {
    if (cachedFileMappingDao != null) {
      return cachedFileMappingDao;
    } else {
      synchronized(this) {
        if(cachedFileMappingDao == null) {
          cachedFileMappingDao = new FileMappingDao(this);
        }
        return cachedFileMappingDao;
      }
    }
  }
}
