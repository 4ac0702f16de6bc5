/*
 * Writes AudioPlay objects into the `audio_play` table for Room: createQuery supplies one INSERT
 * OR REPLACE statement, and bind fills its three placeholders from each object, so a row that
 * conflicts on a key column replaces the stored one.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import entity.AudioPlay;

public class AudioPlayInsertAdapter extends EntityInsertionAdapter<AudioPlay> {
    public final AudioPlayDaoImpl dao;

    public AudioPlayInsertAdapter(AudioPlayDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, AudioPlay value) {
        // Placeholder indices are 1-based and follow the column order in createQuery; a null path
        // is bound as SQL NULL instead of going to bindString.
        if (value.getFile_path() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.getFile_path());
        }
        statement.bindLong(2, value.getPlayTime());
        if (value.getTitle() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.getTitle());
        }
    }

    @Override 
    public String createQuery() {
        return "INSERT OR REPLACE INTO `audio_play` (`file_path`,`pl_tm`,`title`) VALUES (?,?,?)";
    }
}
