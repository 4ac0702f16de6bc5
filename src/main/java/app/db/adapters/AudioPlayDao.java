package app.db.adapters;

import entity.AudioPlay;

/**
 * Access to the "audio_play" table of ATopDatabase.
 */
public interface AudioPlayDao {
    /** Inserts the row, replacing any row with the same key, and returns its row id. */
    long insert(AudioPlay audioPlay);
}
