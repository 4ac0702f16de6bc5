package app.database;

/**
 * Access to the "announce_tab" table of ATopDatabase.
 */
public interface AnnouncementDao {
    /** Inserts the row, replacing any row with the same key, and returns its row id. */
    long insert(AnnounceEntity announceEntity);
}
