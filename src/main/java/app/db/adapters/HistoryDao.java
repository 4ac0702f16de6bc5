package app.db.adapters;

import androidx.lifecycle.LiveData;

import app.entity.HistoryEntity;

import java.util.List;

/**
 * Access to the "new_history" table of HistoryDatabase: transfer records, kept until c_deleted is set.
 */
public interface HistoryDao {
    /** Inserts the record (a new id when its id is 0) and returns its id. */
    long insert(HistoryEntity historyEntity);

    /** Updates the record with the same id. */
    void update(HistoryEntity historyEntity);

    /** The records not deleted whose category is "video" or "image", newest first; refreshed on every change. */
    LiveData<List<HistoryEntity>> loadVideoAndPhoto();

    /** The records not deleted of every other category but apps ("app", "app_bundle"), newest first. */
    LiveData<List<HistoryEntity>> loadOther();

    /** The newest received record (kept once its transfer finished) of the sender's path, session and size; null if none. */
    HistoryEntity findReceived(String senderPath, String sessionId, long size);

    /** The newest sent record of the path to the receiver with that device id; null if none. */
    HistoryEntity findSent(String receiverDeviceId, String path);
}
