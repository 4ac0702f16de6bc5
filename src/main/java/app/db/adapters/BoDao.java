package app.db.adapters;

import entity.Bo;

/**
 * Access to the "b_o" table of ATopDatabase.
 */
public interface BoDao {
    /** Inserts the row, replacing any row with the same key, and returns its row id. */
    long insert(Bo bo);

    /** Deletes the row with the same key. */
    void delete(Bo bo);
}
