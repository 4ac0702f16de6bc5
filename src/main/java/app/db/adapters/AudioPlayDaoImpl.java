/*
 * Inserts audio_play rows through one insertion adapter and returns the row id. Each call runs in
 * its own transaction, which commits only when the adapter returns.
 */
package app.db.adapters;

import androidx.room.RoomDatabase;

import entity.AudioPlay;
import java.util.Collections;
import java.util.List;

/**
 * Writes to "audio_play" through its adapters (insert), each write in its own transaction.
 */
public final class AudioPlayDaoImpl implements AudioPlayDao {
  public final RoomDatabase __db;

  public final AudioPlayInsertAdapter __insertionAdapterOfAudioPlay;

  public AudioPlayDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioPlay = new AudioPlayInsertAdapter(this, __db);
  }

  @Override
  public long insert(final AudioPlay audioPlay) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAudioPlay.insertAndReturnId(audioPlay);
      __db.setTransactionSuccessful();
      // Returning inside try still runs endTransaction in finally, after the commit mark is set.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
