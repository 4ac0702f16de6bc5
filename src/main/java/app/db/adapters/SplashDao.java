package app.db.adapters;

import cn.bralaro.arch.db.entity.SplashEntity;

/**
 * Access to the "splash_cover" table of ATopDatabase.
 */
public interface SplashDao {
    /** Inserts the row, replacing any row with the same key, and returns its row id. */
    long insert(SplashEntity splashEntity);
}
