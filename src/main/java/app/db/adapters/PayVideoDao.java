package app.db.adapters;

import app.entity.PayVideo;

/**
 * Access to the "pay_video" table of HistoryDatabase.
 */
public interface PayVideoDao {
    /** Inserts the row, replacing any row with the same key, and returns its row id. */
    long insert(PayVideo payVideo);

    /** Updates the row with the same key. */
    void update(PayVideo payVideo);

    /** Deletes the row with the same key. */
    void delete(PayVideo payVideo);
}
