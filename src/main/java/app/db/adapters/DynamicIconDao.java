package app.db.adapters;

import app.entity.DynamicIconAd;

/**
 * Access to the "dynamic_icon" table of ATopDatabase.
 */
public interface DynamicIconDao {
    /** Inserts the row, replacing any row with the same key, and returns its row id. */
    long insert(DynamicIconAd dynamicIconAd);

    /** Deletes the row with the same key. */
    void delete(DynamicIconAd dynamicIconAd);
}
