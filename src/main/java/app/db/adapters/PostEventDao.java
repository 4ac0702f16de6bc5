package app.db.adapters;

import app.entity.APost;

/**
 * Access to the "a_post" table of ATopDatabase.
 */
public interface PostEventDao {
    /** Inserts the row, replacing any row with the same key, and returns its row id. */
    long insert(APost aPost);
}
