/*
 * Writes the current values of a HistoryEntity over an existing new_history row through Room. Room
 * compiles the UPDATE from createQuery once and calls bind for each entity. bind fills the 52 SET
 * parameters in the same order as the insert adapter, then binds the id again as parameter 53 for
 * the WHERE clause. An entity whose id matches no row changes nothing. With UPDATE OR ABORT, a
 * constraint violation stops the statement and undoes its changes instead of replacing rows.
 */
package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.HistoryEntity;

/**
 * Room's delete-or-update base class holds the statement compiled from createQuery and reuses it,
 * rebinding parameters for each entity.
 */
public class HistoryUpdateAdapter extends EntityDeletionOrUpdateAdapter<HistoryEntity> {
  public final HistoryDaoImpl dao;
  public HistoryUpdateAdapter(HistoryDaoImpl dao, RoomDatabase database) {
    // The base class needs the database to acquire the compiled statement, so it is handed over
    // before any update runs.
    super(database);
    this.dao = dao;
  }
  public String createQuery() {
    // SET includes id itself. Because the WHERE parameter gets the same getId() value as parameter
    // 1, the id column is rewritten with its own value: an entity with id 17 updates row 17 and
    // keeps id 17. Unlike the insert query there is no nullif here, so an id of 0 is matched
    // literally.
    return "UPDATE OR ABORT `new_history` SET `id` = ?,`f_category` = ?,`f_path` = ?,`s_f_path` = ?,`f_display_name` = ?,`f_size` = ?,`f_size_str` = ?,`f_create_time` = ?,`f_md` = ?,`f_icon_url` = ?,`f_pkg_name` = ?,`f_version_code` = ?,`f_version_name` = ?,`c_direction` = ?,`c_time` = ?,`c_start_time` = ?,`c_finish_time` = ?,`c_sdk_info` = ?,`c_msg_type` = ?,`c_session_id` = ?,`c_deleted` = ?,`c_net` = ?,`n_net` = ?,`aab_base_path` = ?,`p2pVerifyStatus` = ?,`s_name` = ?,`r_name` = ?,`s_device_id` = ?,`r_device_id` = ?,`s_mac` = ?,`s_app_lg` = ?,`s_brand` = ?,`s_model` = ?,`s_gp_account` = ?,`s_imei` = ?,`s_did` = ?,`s_gaid` = ?,`s_android_id` = ?,`s_xpkgname` = ?,`r_xpkgname` = ?,`s_xversion` = ?,`r_xversion` = ?,`s_xinit_channel` = ?,`r_xinit_channel` = ?,`s_xcurr_channel` = ?,`r_xcurr_channel` = ?,`p_net_first` = ?,`bnl` = ?,`exist` = ?,`send_scene` = ?,`s_opn` = ?,`canBeInstall` = ? WHERE `id` = ?";
  }
  /**
   * Mirrors the insert adapter for parameters 1 to 52: nullable strings go to bindNull or
   * bindString, numbers to bindLong, and booleans become 1 or 0. A change to the column list must
   * be made the same way in both adapters, and the WHERE parameter must stay last.
   */
  @Override
  public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
    // Parameter 1 sets the id column; the same id is bound again as the WHERE value at the end.
    stmt.bindLong(1, value.getId());
    if (value.getF_category() == null) {
      stmt.bindNull(2);
    }
    else {
      stmt.bindString(2, value.getF_category());
    }if (value.getF_path() == null) {
      stmt.bindNull(3);
    }
    else {
      stmt.bindString(3, value.getF_path());
    }if (value.getS_f_path() == null) {
      stmt.bindNull(4);
    }
    else {
      stmt.bindString(4, value.getS_f_path());
    }if (value.getF_display_name() == null) {
      stmt.bindNull(5);
    }
    else {
      stmt.bindString(5, value.getF_display_name());
    }
    stmt.bindLong(6, value.getF_size());
    if (value.getF_size_str() == null) {
      stmt.bindNull(7);
    }
    else {
      stmt.bindString(7, value.getF_size_str());
    }
    stmt.bindLong(8, value.getF_create_time());
    if (value.getF_md() == null) {
      stmt.bindNull(9);
    }
    else {
      stmt.bindString(9, value.getF_md());
    }if (value.getF_icon_url() == null) {
      stmt.bindNull(10);
    }
    else {
      stmt.bindString(10, value.getF_icon_url());
    }if (value.getF_pkg_name() == null) {
      stmt.bindNull(11);
    }
    else {
      stmt.bindString(11, value.getF_pkg_name());
    }
    stmt.bindLong(12, value.getF_version_code());
    if (value.getF_version_name() == null) {
      stmt.bindNull(13);
    }
    else {
      stmt.bindString(13, value.getF_version_name());
    }
    stmt.bindLong(14, value.getC_direction());
    if (value.getC_time() == null) {
      stmt.bindNull(15);
    }
    else {
      stmt.bindString(15, value.getC_time());
    }
    stmt.bindLong(16, value.getC_start_time());
    stmt.bindLong(17, value.getC_finish_time());
    if (value.getC_sdk_info() == null) {
      stmt.bindNull(18);
    }
    else {
      stmt.bindString(18, value.getC_sdk_info());
    }if (value.getC_msg_type() == null) {
      stmt.bindNull(19);
    }
    else {
      stmt.bindString(19, value.getC_msg_type());
    }if (value.getC_session_id() == null) {
      stmt.bindNull(20);
    }
    else {
      stmt.bindString(20, value.getC_session_id());
    }
    // These numeric columns are written from the entity with no null check, so an update
    // overwrites them with whatever the entity holds.
    stmt.bindLong(21, value.getC_deleted());
    stmt.bindLong(22, value.getC_net());
    stmt.bindLong(23, value.getN_net());
    if (value.getAab_base_path() == null) {
      stmt.bindNull(24);
    }
    else {
      stmt.bindString(24, value.getAab_base_path());
    }
    stmt.bindLong(25, value.getP2pVerifyStatus());
    if (value.getS_name() == null) {
      stmt.bindNull(26);
    }
    else {
      stmt.bindString(26, value.getS_name());
    }if (value.getR_name() == null) {
      stmt.bindNull(27);
    }
    else {
      stmt.bindString(27, value.getR_name());
    }if (value.getS_device_id() == null) {
      stmt.bindNull(28);
    }
    else {
      stmt.bindString(28, value.getS_device_id());
    }if (value.getR_device_id() == null) {
      stmt.bindNull(29);
    }
    else {
      stmt.bindString(29, value.getR_device_id());
    }if (value.getS_mac() == null) {
      stmt.bindNull(30);
    }
    else {
      stmt.bindString(30, value.getS_mac());
    }if (value.getS_app_lg() == null) {
      stmt.bindNull(31);
    }
    else {
      stmt.bindString(31, value.getS_app_lg());
    }if (value.getS_brand() == null) {
      stmt.bindNull(32);
    }
    else {
      stmt.bindString(32, value.getS_brand());
    }if (value.getS_model() == null) {
      stmt.bindNull(33);
    }
    else {
      stmt.bindString(33, value.getS_model());
    }if (value.getS_gp_account() == null) {
      stmt.bindNull(34);
    }
    else {
      stmt.bindString(34, value.getS_gp_account());
    }if (value.getS_imei() == null) {
      stmt.bindNull(35);
    }
    else {
      stmt.bindString(35, value.getS_imei());
    }if (value.getS_did() == null) {
      stmt.bindNull(36);
    }
    else {
      stmt.bindString(36, value.getS_did());
    }if (value.getS_gaid() == null) {
      stmt.bindNull(37);
    }
    else {
      stmt.bindString(37, value.getS_gaid());
    }if (value.getS_android_id() == null) {
      stmt.bindNull(38);
    }
    else {
      stmt.bindString(38, value.getS_android_id());
    }if (value.getS_xpkgname() == null) {
      stmt.bindNull(39);
    }
    else {
      stmt.bindString(39, value.getS_xpkgname());
    }if (value.getR_xpkgname() == null) {
      stmt.bindNull(40);
    }
    else {
      stmt.bindString(40, value.getR_xpkgname());
    }if (value.getS_xversion() == null) {
      stmt.bindNull(41);
    }
    else {
      stmt.bindString(41, value.getS_xversion());
    }if (value.getR_xversion() == null) {
      stmt.bindNull(42);
    }
    else {
      stmt.bindString(42, value.getR_xversion());
    }if (value.getS_xinit_channel() == null) {
      stmt.bindNull(43);
    }
    else {
      stmt.bindString(43, value.getS_xinit_channel());
    }if (value.getR_xinit_channel() == null) {
      stmt.bindNull(44);
    }
    else {
      stmt.bindString(44, value.getR_xinit_channel());
    }if (value.getS_xcurr_channel() == null) {
      stmt.bindNull(45);
    }
    else {
      stmt.bindString(45, value.getS_xcurr_channel());
    }if (value.getR_xcurr_channel() == null) {
      stmt.bindNull(46);
    }
    else {
      stmt.bindString(46, value.getR_xcurr_channel());
    }if (value.getP_net_first() == null) {
      stmt.bindNull(47);
    }
    else {
      stmt.bindString(47, value.getP_net_first());
    }
    // true binds 1 and false binds 0, both here and for exist and canBeInstall.
    stmt.bindLong(48, value.isBnl() ? 1 : 0);
    stmt.bindLong(49, value.isExist() ? 1 : 0);
    if (value.getSend_scene() == null) {
      stmt.bindNull(50);
    }
    else {
      stmt.bindString(50, value.getSend_scene());
    }if (value.getS_opn() == null) {
      stmt.bindNull(51);
    }
    else {
      stmt.bindString(51, value.getS_opn());
    }
    // This is the last SET parameter, 52; the WHERE parameter follows at 53.
    stmt.bindLong(52, value.canBeInstall() ? 1 : 0);
    // Binds the WHERE id. If this index or value drifted from parameter 1, the update would match
    // a different row or none.
    stmt.bindLong(53, value.getId());
  }
}
