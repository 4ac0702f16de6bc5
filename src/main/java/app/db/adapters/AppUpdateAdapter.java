/*
 * Rewrites every column of an existing app row from an AppEntity, locating the row by pkg_name.
 * Room prepares the statement from createQuery and calls bind for each entity; bind fills
 * placeholders 1 to 30 in the same order as the SET list and 31 for the WHERE clause. Value
 * handling matches the insert adapter: nullable strings become text or NULL, booleans 1 or 0, and
 * config paths a converter string.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converter.ConfigPathsConverter;
import app.entity.AppEntity;

public class AppUpdateAdapter extends EntityDeletionOrUpdateAdapter<AppEntity> {
  public final AppDao dao;

  public AppUpdateAdapter(AppDao dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final AppEntity entity) {
    // The SET list begins with pkg_name_versioncode, so that value is overwritten too; only the
    // WHERE match on pkg_name decides which row changes.
    if (entity.getPkg_name_versioncode() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getPkg_name_versioncode());
    }
    statement.bindLong(2, entity.isIs_liked() ? 1 : 0);
    statement.bindLong(3, entity.isO_sys() ? 1 : 0);
    statement.bindLong(4, entity.getLikeCount());
    statement.bindLong(5, entity.isObbApp() ? 1 : 0);
    // pkg_name at 6 sets the column while the same getter bound again at 31 selects the row, so
    // this update cannot move a row to a new pkg_name: both slots carry the same value.
    if (entity.getPkg_name() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getPkg_name());
    }
    final String _tmp_3;
    // ConfigPathsConverter turns the config paths into one string; a null result binds NULL at 7.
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
    statement.bindLong(28, entity.isHidden() ? 1 : 0);
    statement.bindLong(29, entity.isNomedia() ? 1 : 0);
    if (entity.getCreateDate() == null) {
      statement.bindNull(30);
    } else {
      statement.bindString(30, entity.getCreateDate());
    }
    // Index 31 is the WHERE pkg_name placeholder; a null pkg_name binds NULL, which matches no row
    // under SQL equality, so the update then changes nothing. Example: pkg_name "x" binds "x" at 6
    // and 31, updating only rows whose pkg_name is "x".
    if (entity.getPkg_name() == null) {
      statement.bindNull(31);
    } else {
      statement.bindString(31, entity.getPkg_name());
    }
  }

  @Override
  public String createQuery() {
    // OR ABORT stops this statement when a written value breaks a constraint and undoes the
    // changes it made, while earlier statements in the same transaction are kept.
    return "UPDATE OR ABORT `app` SET `pkg_name_versioncode` = ?,`is_liked` = ?,`o_sys` = ?,`likeCount` = ?,`isObbApp` = ?,`pkg_name` = ?,`config_paths` = ?,`version_code` = ?,`version_name` = ?,`headerType` = ?,`offer` = ?,`offerDes` = ?,`offer_alias` = ?,`offer_offline_do` = ?,`bnl` = ?,`sys_files_id` = ?,`path` = ?,`display_name` = ?,`title` = ?,`ct_time` = ?,`size` = ?,`file_size_str` = ?,`category` = ?,`owner_pkg` = ?,`p_dir_name` = ?,`p_dir_path` = ?,`media_uri` = ?,`hidden` = ?,`nomedia` = ?,`createDate` = ? WHERE `pkg_name` = ?";
  }
}
