/*
 * Writes one AppEntity as a full row of the app table. Room prepares the statement from
 * createQuery and calls bind for each entity, so the thirty placeholders bound there must follow
 * the query's column list exactly in order and count. Nullable strings go in as text or NULL,
 * booleans as 1 or 0, and config paths as the string ConfigPathsConverter returns.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converter.ConfigPathsConverter;
import app.entity.AppEntity;

public class AppInsertAdapter extends EntityInsertionAdapter<AppEntity> {
  public final AppDao dao;

  public AppInsertAdapter(AppDao dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final AppEntity entity) {
    // Placeholder indices start at 1 and follow the column list; each nullable string is checked
    // so a null value is written as SQL NULL through bindNull.
    if (entity.getPkg_name_versioncode() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getPkg_name_versioncode());
    }
    // SQLite has no boolean type, so flags are stored as integers: true becomes 1 and false 0.
    statement.bindLong(2, entity.isIs_liked() ? 1 : 0);
    statement.bindLong(3, entity.isO_sys() ? 1 : 0);
    statement.bindLong(4, entity.getLikeCount());
    statement.bindLong(5, entity.isObbApp() ? 1 : 0);
    if (entity.getPkg_name() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getPkg_name());
    }
    // Config paths are turned into one string before binding; when the converter returns null,
    // column 7 holds NULL.
    final String _tmp_3;
    _tmp_3 = ConfigPathsConverter.toString(entity.getConfig_paths());
    if (_tmp_3 == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, _tmp_3);
    }
    statement.bindLong(8, entity.getVersion_code());
    if (entity.getVersion_name() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getVersion_name());
    }
    statement.bindLong(10, entity.getHeaderType());
    statement.bindLong(11, entity.isOffer() ? 1 : 0);
    if (entity.getOfferDes() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getOfferDes());
    }
    if (entity.getOffer_alias() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getOffer_alias());
    }
    statement.bindLong(14, entity.getOffer_offline_do());
    statement.bindLong(15, entity.isBnl() ? 1 : 0);
    statement.bindLong(16, entity.getSys_files_id());
    if (entity.getPath() == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, entity.getPath());
    }
    if (entity.getDisplay_name() == null) {
      statement.bindNull(18);
    } else {
      statement.bindString(18, entity.getDisplay_name());
    }
    if (entity.getTitle() == null) {
      statement.bindNull(19);
    } else {
      statement.bindString(19, entity.getTitle());
    }
    statement.bindLong(20, entity.getCt_time());
    statement.bindLong(21, entity.getSize());
    if (entity.getFile_size_str() == null) {
      statement.bindNull(22);
    } else {
      statement.bindString(22, entity.getFile_size_str());
    }
    if (entity.getCategory() == null) {
      statement.bindNull(23);
    } else {
      statement.bindString(23, entity.getCategory());
    }
    if (entity.getOwner_pkg() == null) {
      statement.bindNull(24);
    } else {
      statement.bindString(24, entity.getOwner_pkg());
    }
    if (entity.getP_dir_name() == null) {
      statement.bindNull(25);
    } else {
      statement.bindString(25, entity.getP_dir_name());
    }
    if (entity.getP_dir_path() == null) {
      statement.bindNull(26);
    } else {
      statement.bindString(26, entity.getP_dir_path());
    }
    if (entity.getMedia_uri() == null) {
      statement.bindNull(27);
    } else {
      statement.bindString(27, entity.getMedia_uri());
    }
    // hidden and nomedia use the same 1/0 mapping; moving any column in createQuery means moving
    // its bind index here too.
    statement.bindLong(28, entity.isHidden() ? 1 : 0);
    statement.bindLong(29, entity.isNomedia() ? 1 : 0);
    // createDate is the thirtieth and last placeholder; a new column needs its name and a ? added
    // to the query and a bind at 31.
    if (entity.getCreateDate() == null) {
      statement.bindNull(30);
    } else {
      statement.bindString(30, entity.getCreateDate());
    }
  }

  @Override
  public String createQuery() {
    // OR REPLACE deletes any existing row that would break a primary key or unique constraint and
    // then inserts this one, so saving an entity whose key already exists overwrites that row
    // instead of failing.
    return "INSERT OR REPLACE INTO `app` (`pkg_name_versioncode`,`is_liked`,`o_sys`,`likeCount`,`isObbApp`,`pkg_name`,`config_paths`,`version_code`,`version_name`,`headerType`,`offer`,`offerDes`,`offer_alias`,`offer_offline_do`,`bnl`,`sys_files_id`,`path`,`display_name`,`title`,`ct_time`,`size`,`file_size_str`,`category`,`owner_pkg`,`p_dir_name`,`p_dir_path`,`media_uri`,`hidden`,`nomedia`,`createDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
}
