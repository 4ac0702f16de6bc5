package app.db.adapters;

import app.entity.ActivateRecord;

/**
 * Access to the "app_activate" table of ATopDatabase.
 */
public interface AppActivateDao {
    /** Inserts the row, replacing any row with the same key, and returns its row id. */
    long insert(ActivateRecord activateRecord);

    /** Updates the row with the same key. */
    void update(ActivateRecord activateRecord);
}
