/*
 * Concrete Room database for the range and folder_state_info tables. createOpenHelper wires
 * OpenHelperDelegate into a RoomOpenHelper, which creates the tables on a new file and records the
 * opened database. createInvalidationTracker watches the same two tables, so observers hear of
 * writes. clearAllTables empties both tables in one transaction, then compacts the file. Each DAO
 * accessor builds its implementation on first use, locking on this instance.
 */
package cn.bralaro.range;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.download.db.FolderStateDao;
import app.download.db.FolderStateDaoImpl;
import app.download.db.RangeDao;
import app.download.db.RangeDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of resumable downloads: the range tasks and the state of each file of a folder task. Each DAO is
 * created lazily, once per database instance.
 */
public final class RangeTaskDatabase_Impl extends RangeTaskDatabase {
  public volatile RangeDao cachedRangeDao;

  public volatile FolderStateDao cachedFolderStateDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; RoomOpenHelper compares these identity hashes with the one stored in the
    // file to detect a schema change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new OpenHelperDelegate(1), "ffdb2d4218dabb2624aaba87186502b6", "ffdb2d4218dabb2624aaba87186502b6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the real SQLite helper, named by the builder
    // (range_task.db).
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /** Creates the two tables on a new database file; a version change drops and recreates them. */
  public final class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    public OpenHelperDelegate(int version) {
      super(version);
    }

    @Override
    public void createAllTables(@NonNull SupportSQLiteDatabase db) {
      // IF NOT EXISTS makes the creation harmless on a file that already has the table; INTEGER
      // NOT NULL columns must always receive a value on insert.
      db.execSQL("CREATE TABLE IF NOT EXISTS `range` (`t1_i3` TEXT NOT NULL, `e2_t4` TEXT, `f3_p8` TEXT, `f5_p6_p7` TEXT, `f6_n1` TEXT, `c1_g4` TEXT, `d5_i3_f8` TEXT, `t1_s4` INTEGER NOT NULL, `f9_i2` TEXT, `a6_p6_n6` TEXT, `f8_v8_c8` INTEGER NOT NULL, `s5_b7` TEXT, `s7_m8` TEXT, `i5_u8` TEXT, `m3_i4` TEXT, `m8_f2_i0` TEXT, `f3_p6_p7` INTEGER NOT NULL, `f4_d1_p1` INTEGER NOT NULL, `o1_n2` TEXT, `t3_c3` INTEGER NOT NULL, `p1_c2` INTEGER NOT NULL, `f5_d2` INTEGER NOT NULL, `f6_d1_u1` TEXT, `f7_t1` INTEGER NOT NULL, `f8_c1` TEXT, `e1_t1` INTEGER NOT NULL, `r1_l1` TEXT, `t1_p1` INTEGER NOT NULL, `opn` TEXT, `h_t` INTEGER NOT NULL, `f3_t9` INTEGER NOT NULL, PRIMARY KEY(`t1_i3`))");
      // One row per child file, keyed by _key, which must be non-null and unique.
      db.execSQL("CREATE TABLE IF NOT EXISTS `folder_state_info` (`_key` TEXT NOT NULL, `t_id` TEXT, `relative_path` TEXT, `e_tag` TEXT, `child_file_size` INTEGER NOT NULL, `downloaded` INTEGER NOT NULL, `real_path` TEXT, PRIMARY KEY(`_key`))");
    }

    @Override
    public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
      db.execSQL("DROP TABLE IF EXISTS `range`");
      db.execSQL("DROP TABLE IF EXISTS `folder_state_info`");
    }

    @Override
    public void onCreate(@NonNull SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(@NonNull SupportSQLiteDatabase db) {
      // mDatabase is set before the tracker is initialised because the tracker works on this
      // opened database.
      mDatabase = db;
      internalInitInvalidationTracker(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
      return new RoomOpenHelper.ValidationResult(true, null);
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow or view tables, so only writes to these two named tables notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "range", "folder_state_info");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `range`");
      _db.execSQL("DELETE FROM `folder_state_info`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run after the transaction ends, because SQLite refuses VACUUM
      // inside a transaction; the inTransaction test skips it when an outer transaction is still
      // open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by DAO interface, each list coming from its implementation, so Room can check that the
    // converters they need were supplied.
    _typeConvertersMap.put(RangeDao.class, RangeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FolderStateDao.class, FolderStateDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations exist, so a version change relies on the delegate's drop and
    // recreate.
    return Arrays.asList();
  }

  @Override
  public RangeDao rangeTaskDao() {
    // Lock-free fast path; the volatile field makes a DAO built by another thread visible here.
    if (cachedRangeDao != null) {
      return cachedRangeDao;
    } else {
      synchronized(this) {
        if(cachedRangeDao == null) {
          cachedRangeDao = new RangeDaoImpl(this);
        }
        return cachedRangeDao;
      }
    }
  }

  @Override
  public FolderStateDao folderStateInfoDao() {
    if (cachedFolderStateDao != null) {
      return cachedFolderStateDao;
    } else {
      synchronized(this) {
        if(cachedFolderStateDao == null) {
          cachedFolderStateDao = new FolderStateDaoImpl(this);
        }
        return cachedFolderStateDao;
      }
    }
  }
}
