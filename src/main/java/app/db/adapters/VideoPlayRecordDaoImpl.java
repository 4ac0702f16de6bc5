/*
 * Implements daos.VideoPlayRecordDao for VideoPlayRecord rows. insert returns the row id from a
 * VideoPlayRecordInsertAdapter, and update passes the record to a VideoPlayRecordUpdateAdapter.
 * Both adapters are built in the constructor over one RoomDatabase, and both writes run under
 * Room's begin, mark-successful and end transaction steps.
 */
package app.db.adapters;

import androidx.room.RoomDatabase;

import app.entity.VideoPlayRecord;
import daos.VideoPlayRecordDao;
import java.util.Collections;
import java.util.List;

/**
 * Writes to "video_play_record" through its adapters (insert, update), each write in its own transaction.
 */
public final class VideoPlayRecordDaoImpl implements VideoPlayRecordDao {
  public final RoomDatabase __db;

  public final VideoPlayRecordInsertAdapter __insertionAdapterOfVideoPlayRecord;

  public final VideoPlayRecordUpdateAdapter __updateAdapterOfVideoPlayRecord;

  public VideoPlayRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoPlayRecord = new VideoPlayRecordInsertAdapter(this, __db);
    this.__updateAdapterOfVideoPlayRecord = new VideoPlayRecordUpdateAdapter(this, __db);
  }

  @Override
  public long insert(final VideoPlayRecord videoPlayRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id is kept in a local so it can be returned after the mark; endTransaction still runs
      // before the caller receives it.
      final long _result = __insertionAdapterOfVideoPlayRecord.insertAndReturnId(videoPlayRecord);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final VideoPlayRecord videoPlayRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A throw from the adapter skips the mark, so endTransaction rolls the update back.
      __updateAdapterOfVideoPlayRecord.handle(videoPlayRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
