package app.db.adapters;

import app.entity.ExitAppAd;

/**
 * Access to the "exit_app_ad" table of ATopDatabase.
 */
public interface ExitAppAdDao {
    /** Inserts the row, replacing any row with the same key, and returns its row id. */
    long insert(ExitAppAd exitAppAd);

    /** Deletes the row with the same key. */
    void delete(ExitAppAd exitAppAd);
}
