package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.AudioDatabase;
import app.entity.AudioEntity;

/**
 * Overwrites every column of the audio row whose sys_files_id matches the entity. When no row
 * matches, nothing is inserted and zero rows are affected.
 */
public class AudioUpdateAdapter extends EntityDeletionOrUpdateAdapter<AudioEntity> {
	public final AudioDatabase database;
	public AudioUpdateAdapter(AudioDatabase database, RoomDatabase db) {
		super(db);
		this.database = database;
	}

	@Override
    public String createQuery() {
        return "UPDATE OR ABORT `audio` SET `albumId` = ?,`album` = ?,`altrist` = ?,`altrist_id` = ?,`albumUri` = ?,`duration` = ?,`n_f_l` = ?,`ext` = ?,`ct` = ?,`ct_cd` = ?,`sys_files_id` = ?,`path` = ?,`display_name` = ?,`title` = ?,`ct_time` = ?,`size` = ?,`file_size_str` = ?,`category` = ?,`owner_pkg` = ?,`p_dir_name` = ?,`p_dir_path` = ?,`media_uri` = ?,`hidden` = ?,`nomedia` = ?,`group_name` = ?,`createDate` = ? WHERE `sys_files_id` = ?";
    }

	@Override
	public void bind(SupportSQLiteStatement statement, AudioEntity value) {
        // Indices 1 to 26 must follow the SET list exactly. A shifted index writes a value into
        // the wrong column.
        statement.bindLong(1, value.getAlbumId());
        // Nullable text is bound as SQL NULL because bindString rejects null.
        if (value.getAlbum() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getAlbum());
        }
        if (value.getAltrist() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.getAltrist());
        }
        statement.bindLong(4, value.getAltrist_id());
        if (value.getAlbumUri() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.getAlbumUri());
        }
        statement.bindLong(6, value.getDuration());
        if (value.getName_first_letter() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.getName_first_letter());
        }
        if (value.getExt() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, value.getExt());
        }
        final int _tmp;
        // Booleans are written as 1 or 0.
        _tmp = value.isCt() ? 1 : 0;
        statement.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isCt_cd() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        // sys_files_id is set to the same value it is matched on at index 27. This adapter
        // therefore cannot move a row to a new id; changing the entity's id only makes it target a
        // different row.
        statement.bindLong(11, value.getSys_files_id());
        if (value.getPath() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, value.getPath());
        }
        if (value.getDisplay_name() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, value.getDisplay_name());
        }
        if (value.getTitle() == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, value.getTitle());
        }
        statement.bindLong(15, value.getCt_time());
        statement.bindLong(16, value.getSize());
        if (value.getFile_size_str() == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, value.getFile_size_str());
        }
        if (value.getCategory() == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, value.getCategory());
        }
        if (value.getOwner_pkg() == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, value.getOwner_pkg());
        }
        if (value.getP_dir_name() == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, value.getP_dir_name());
        }
        if (value.getP_dir_path() == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, value.getP_dir_path());
        }
        if (value.getMedia_uri() == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, value.getMedia_uri());
        }
        final int _tmp_2;
        _tmp_2 = value.isHidden() ? 1 : 0;
        statement.bindLong(23, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isNomedia() ? 1 : 0;
        statement.bindLong(24, _tmp_3);
        if (value.getGroup_name() == null) {
            statement.bindNull(25);
        } else {
            statement.bindString(25, value.getGroup_name());
        }
        if (value.getCreateDate() == null) {
            statement.bindNull(26);
        } else {
            statement.bindString(26, value.getCreateDate());
        }
        // This is the WHERE parameter and must stay the last index, after the 26 SET values.
        statement.bindLong(27, value.getSys_files_id());
	}
}
