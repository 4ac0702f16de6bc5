package app.db.adapters;

import app.entity.FailedRecord;

/**
 * Access to the "failed" table of ATopDatabase.
 */
public interface FailedDao {
    /** Inserts the row, replacing any row with the same key, and returns its row id. */
    long insert(FailedRecord failedRecord);

    /** Updates the row with the same key. */
    void update(FailedRecord failedRecord);
}
