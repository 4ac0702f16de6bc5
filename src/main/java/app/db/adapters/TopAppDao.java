package app.db.adapters;

import androidx.paging.DataSource;

import cn.bralaro.arch.db.entity.TopAppEntity;

import java.util.List;

/**
 * Access to the "top_app" table of ATopDatabase: the recommended apps, paged in the order they were stored.
 */
public interface TopAppDao {
    long insert(TopAppEntity topAppEntity);

    void update(TopAppEntity topAppEntity);

    void delete(TopAppEntity topAppEntity);

    /** Replaces the whole table with the list (a refresh). */
    void insertAllAfterDelete(List<TopAppEntity> list);

    /** Deletes the last stored row (the end entity of the previous page) and appends the list. */
    void insertAllAfterDeleteLast(List<TopAppEntity> list);

    /** The apps in stored order: those not installed, and the installed ones too when showInstalled is 1. */
    DataSource.Factory<Integer, TopAppEntity> loadNotInstalled(int showInstalled);

    /** All the apps in stored order. */
    DataSource.Factory<Integer, TopAppEntity> loadAll();
}
