/*
 * Writes AudioEntity objects into the audio table, one row each. Room's insertion adapter compiles
 * the statement from createQuery, then for every entity calls bind to fill the 26 placeholders and
 * executes the insert. Column order in the SQL and placeholder numbers in bind must match one for
 * one: slot 1 is albumId and slot 26 is createDate. A column added or moved in one place needs the
 * same change in the other.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.dao.AudioDao;
import app.entity.AudioEntity;

public class AudioInsertionAdapter extends EntityInsertionAdapter<AudioEntity> {
  public final AudioDao __audioDao;

  public AudioInsertionAdapter(AudioDao audioDao, RoomDatabase database) {

    // The base adapter uses the database to compile the insert statement and reuse it.
    super(database);
    this.__audioDao = audioDao;
  }

  @Override
  public String createQuery() {
    // With OR REPLACE, a row that collides on a unique or primary key is deleted and this row is
    // written in its place. Inserting an entity whose key already exists therefore overwrites that
    // row instead of failing.
    return "INSERT OR REPLACE INTO `audio` (`albumId`,`album`,`altrist`,`altrist_id`,`albumUri`,`duration`,`n_f_l`,`ext`,`ct`,`ct_cd`,`sys_files_id`,`path`,`display_name`,`title`,`ct_time`,`size`,`file_size_str`,`category`,`owner_pkg`,`p_dir_name`,`p_dir_path`,`media_uri`,`hidden`,`nomedia`,`group_name`,`createDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement,
      final AudioEntity entity) {
    // Placeholders are 1-based. Long fields bind directly, and each nullable text field binds NULL
    // when its getter returns null. For example, an entity with album null and altrist set binds
    // NULL to slot 2 and the text to slot 3.
    statement.bindLong(1, entity.getAlbumId());
    if (entity.getAlbum() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getAlbum());
    }
    if (entity.getAltrist() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getAltrist());
    }
    statement.bindLong(4, entity.getAltrist_id());
    if (entity.getAlbumUri() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getAlbumUri());
    }
    statement.bindLong(6, entity.getDuration());
    if (entity.getName_first_letter() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getName_first_letter());
    }
    if (entity.getExt() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getExt());
    }
    // Flags are stored as integers: true binds 1 and false binds 0, which matches the != 0 test
    // used when rows are read back.
    statement.bindLong(9, entity.isCt() ? 1 : 0);
    statement.bindLong(10, entity.isCt_cd() ? 1 : 0);
    statement.bindLong(11, entity.getSys_files_id());
    if (entity.getPath() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getPath());
    }
    if (entity.getDisplay_name() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getDisplay_name());
    }
    if (entity.getTitle() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.getTitle());
    }
    statement.bindLong(15, entity.getCt_time());
    statement.bindLong(16, entity.getSize());
    if (entity.getFile_size_str() == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, entity.getFile_size_str());
    }
    if (entity.getCategory() == null) {
      statement.bindNull(18);
    } else {
      statement.bindString(18, entity.getCategory());
    }
    if (entity.getOwner_pkg() == null) {
      statement.bindNull(19);
    } else {
      statement.bindString(19, entity.getOwner_pkg());
    }
    if (entity.getP_dir_name() == null) {
      statement.bindNull(20);
    } else {
      statement.bindString(20, entity.getP_dir_name());
    }
    if (entity.getP_dir_path() == null) {
      statement.bindNull(21);
    } else {
      statement.bindString(21, entity.getP_dir_path());
    }
    if (entity.getMedia_uri() == null) {
      statement.bindNull(22);
    } else {
      statement.bindString(22, entity.getMedia_uri());
    }
    statement.bindLong(23, entity.isHidden() ? 1 : 0);
    statement.bindLong(24, entity.isNomedia() ? 1 : 0);
    if (entity.getGroup_name() == null) {
      statement.bindNull(25);
    } else {
      statement.bindString(25, entity.getGroup_name());
    }
    if (entity.getCreateDate() == null) {
      statement.bindNull(26);
    } else {
      // createDate is bound as text, so it is stored exactly as the string the entity holds.
      statement.bindString(26, entity.getCreateDate());
    }
  }
}
