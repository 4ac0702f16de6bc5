package app.db.adapters;

import app.entity.MeCenterAd;

/**
 * Access to the "me_center_ad" table of ATopDatabase.
 */
public interface MeCenterAdDao {
    /** Inserts the row, replacing any row with the same key, and returns its row id. */
    long insert(MeCenterAd meCenterAd);

    /** Deletes the row with the same key. */
    void delete(MeCenterAd meCenterAd);
}
