package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.AudioDatabase;
import app.entity.AudioEntity;

/**
 * Deletes audio rows by sys_files_id alone. Other entity fields are ignored, and an entity with no
 * matching row deletes nothing.
 */
public class AudioDeletionAdapter extends EntityDeletionOrUpdateAdapter<AudioEntity> {
	public final AudioDatabase database;
	public AudioDeletionAdapter(AudioDatabase database, RoomDatabase db) {
		super(db);
		this.database = database;
	}

	@Override
    public String createQuery() {
        return "DELETE FROM `audio` WHERE `sys_files_id` = ?";
    }

	@Override
	public void bind(SupportSQLiteStatement statement, AudioEntity value) {
        statement.bindLong(1, value.getSys_files_id());
	}
}
