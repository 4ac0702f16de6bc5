package app.db.adapters;

import entity.Profile;

/**
 * Access to the "profile" table of HistoryDatabase.
 */
public interface ProfileDao {
    /** Inserts the row, replacing any row with the same key, and returns its row id. */
    long insert(Profile profile);
}
