package app.db;

import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.db.adapters.LocalTableDao;
import app.db.adapters.PhotoDeleteAdapter;
import app.db.adapters.PhotoInsertAdapter;
import app.db.adapters.PhotoPagingSource;
import app.db.adapters.PhotoRowPagingSource;
import app.db.adapters.PhotoPagingSourceSecond;
import app.db.adapters.PhotoUpdateAdapter;
import app.entity.PhotoEntity;

/** The photo table (its DAO), keyed by sys_files_id, and the pages of it that the photo lists show. */
public class PhotoDao extends LocalTableDao<PhotoEntity> {

  public PhotoDao(RoomDatabase __db) {
    super(__db);
    __insertionAdapter = new PhotoInsertAdapter(this, __db);
    __updateAdapter = new PhotoUpdateAdapter(this, __db);
    __deletionAdapter = new PhotoDeleteAdapter(this, __db);
  }

  /** All photos, newest first. */
  public PagingSource<Integer, PhotoEntity> loadAll() {
    return new PhotoPagingSource(this, RoomSQLiteQuery.acquire("SELECT * FROM photo ORDER BY ct_time DESC", 0), __db, "photo");
  }

  /** All photos (the other list). */
  public PagingSource<Integer, PhotoEntity> loadRows() {
    return new PhotoRowPagingSource(this, RoomSQLiteQuery.acquire("SELECT * FROM photo", 0), __db, "photo");
  }

  /** All photos (the second list). */
  public PagingSource<Integer, PhotoEntity> loadAllSecond() {
    return new PhotoPagingSourceSecond(this, RoomSQLiteQuery.acquire("SELECT * FROM photo", 0), __db, "photo");
  }
}
