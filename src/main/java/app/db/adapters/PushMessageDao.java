package app.db.adapters;

import entity.PushMessage;

/**
 * Access to the "push" table of ATopDatabase.
 */
public interface PushMessageDao {
    /** Inserts the row, replacing any row with the same key, and returns its row id. */
    long insert(PushMessage pushMessage);

    /** Updates the row with the same key. */
    void update(PushMessage pushMessage);
}
