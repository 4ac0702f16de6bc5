/*
 * Stores a JsEntity as a row of fins_js with INSERT OR REPLACE, so a row conflicting on a key or
 * unique column is replaced instead of raising an error. Room prepares the statement from
 * createQuery and bind fills its four placeholders.
 */
package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.bralaro.arch.db.entity.JsEntity;

public class FinsJsInsertAdapter extends EntityInsertionAdapter<JsEntity> {
  public final JsDaoImpl dao;

  public FinsJsInsertAdapter(JsDaoImpl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final JsEntity entity) {
    // All four fields are strings, bound in the order cate, ver, url, k; each null one is stored
    // as SQL NULL.
    if (entity.getCate() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getCate());
    }
    if (entity.getVer() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getVer());
    }
    if (entity.getUrl() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getUrl());
    }
    if (entity.getK() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getK());
    }
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `fins_js` (`cate`,`ver`,`url`,`k`) VALUES (?,?,?,?)";
  }
}
