package app.db.adapters;

import cn.bralaro.arch.db.entity.JsEntity;

/**
 * Access to the "fins_js" table of ATopDatabase.
 */
public interface JsDao {
    /** Inserts the row, replacing any row with the same key, and returns its row id. */
    long insert(JsEntity jsEntity);
}
