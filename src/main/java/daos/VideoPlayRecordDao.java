package daos;

import app.entity.VideoPlayRecord;

/**
 * Access to the "video_play_record" table of HistoryDatabase.
 */
public interface VideoPlayRecordDao {
    /** Inserts the row, replacing any row with the same key, and returns its row id. */
    long insert(VideoPlayRecord videoPlayRecord);

    /** Updates the row with the same key. */
    void update(VideoPlayRecord videoPlayRecord);
}
