package app.db.dao;

import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.db.adapters.AudioDeletionAdapter;
import app.db.adapters.AudioInsertionAdapter;
import app.db.adapters.AudioPagingSource;
import app.db.adapters.AudioPagingSourceSecond;
import app.db.adapters.AudioPagingSourceThird;
import app.db.adapters.AudioQueryPagingSource;
import app.db.adapters.AudioRowPagingSource;
import app.db.adapters.AudioUpdateAdapter;
import app.db.adapters.LocalTableDao;
import app.entity.AudioEntity;

/** The audio table, keyed by sys_files_id, and the pages of it that the audio lists show. */
public class AudioDao extends LocalTableDao<AudioEntity> {

  public AudioDao(RoomDatabase __db) {
    super(__db);
    __insertionAdapter = new AudioInsertionAdapter(this, __db);
    __updateAdapter = new AudioUpdateAdapter(this, __db);
    __deletionAdapter = new AudioDeletionAdapter(this, __db);
  }

  /** All audio, newest first. */
  public PagingSource<Integer, AudioEntity> loadAll() {
    return new AudioPagingSource(this, RoomSQLiteQuery.acquire("SELECT * FROM audio ORDER BY ct_time DESC", 0), __db, "audio");
  }

  /** All audio rows, in the table's order. */
  public PagingSource<Integer, AudioEntity> loadRows() {
    return new AudioRowPagingSource(this, RoomSQLiteQuery.acquire("SELECT * FROM audio", 0), __db, "audio");
  }

  /** The audio whose name or title holds the key. */
  public PagingSource<Integer, AudioEntity> query(String key) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM audio WHERE display_name LIKE '%' || ? || '%' OR title LIKE '%' || ? || '%' ORDER BY ct_time DESC", 2);
    _statement.bindString(1, key);
    _statement.bindString(2, key);
    return new AudioQueryPagingSource(this, _statement, __db, "audio");
  }

  /** All audio (the second list). */
  public PagingSource<Integer, AudioEntity> loadAllSecond() {
    return new AudioPagingSourceSecond(this, RoomSQLiteQuery.acquire("SELECT * FROM audio", 0), __db, "audio");
  }

  /** All audio (the third list). */
  public PagingSource<Integer, AudioEntity> loadAllThird() {
    return new AudioPagingSourceThird(this, RoomSQLiteQuery.acquire("SELECT * FROM audio", 0), __db, "audio");
  }
}
