/*
 * Keeps the app list in top_app. Single-row insert, update and delete go through three adapters,
 * while insertAllAfterDelete and insertAllAfterDeleteLast share insertAllAfter, which runs either
 * the delete-all or the delete-last statement and then appends the list. Reads return DataSource
 * factories over rowid-ordered queries, so a refresh replaces every page, and the delete-last form
 * drops the final stored row before the new rows are appended after the rest.
 */
package app.db.adapters;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.bralaro.arch.db.entity.TopAppEntity;

import java.util.Collections;
import java.util.List;

/**
 * Writes to "top_app" through its adapters and pages it with Paging 2 data sources. Rows keep the
 * order they were inserted in (rowid), which the pages follow.
 */
public final class TopAppDaoImpl implements TopAppDao {
  public final RoomDatabase __db;

  public final TopAppInsertAdapter __insertionAdapterOfTopAppEntity;

  public final TopAppUpdateAdapter __updateAdapterOfTopAppEntity;

  public final TopAppDeleteAdapter __deletionAdapterOfTopAppEntity;

  /**
   * Pooled statement for the refresh; insertAllAfterDelete passes it to insertAllAfter as the
   * delete to run.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteLast;

  public TopAppDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTopAppEntity = new TopAppInsertAdapter(this, __db);
    this.__updateAdapterOfTopAppEntity = new TopAppUpdateAdapter(this, __db);
    this.__deletionAdapterOfTopAppEntity = new TopAppDeleteAdapter(this, __db);
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM top_app";
      }
    };
    // If the table is empty the subquery yields NULL, and rowid = NULL matches nothing, so no row
    // is deleted.
    this.__preparedStmtOfDeleteLast = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM top_app WHERE rowid = (SELECT MAX(rowid) FROM top_app)";
      }
    };
  }

  @Override
  public long insert(final TopAppEntity topAppEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTopAppEntity.insertAndReturnId(topAppEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TopAppEntity topAppEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTopAppEntity.handle(topAppEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TopAppEntity topAppEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTopAppEntity.handle(topAppEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllAfterDelete(final List<TopAppEntity> list) {
    insertAllAfter(__preparedStmtOfDeleteAll, list);
  }

  @Override
  public void insertAllAfterDeleteLast(final List<TopAppEntity> list) {
    insertAllAfter(__preparedStmtOfDeleteLast, list);
  }

  /** Runs the delete and the inserts in one transaction, so pages never see the table half written. */
  private void insertAllAfter(final SharedSQLiteStatement delete, final List<TopAppEntity> list) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction in finally, so the pooled
    // statement comes back even when an insert throws.
    final SupportSQLiteStatement _stmt = delete.acquire();
    __db.beginTransaction();
    try {
      // The delete runs first, so the delete-last form removes the row with the largest rowid
      // before any new row exists; for example, if the rowids are 1 to 20, row 20 goes and the
      // list is then added.
      _stmt.executeUpdateDelete();
      // An empty list still commits the delete, so a refresh with no entities leaves the table
      // empty.
      __insertionAdapterOfTopAppEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      delete.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, TopAppEntity> loadNotInstalled(final int showInstalled) {
    // showInstalled 0 keeps the rows whose is_inst is at most 0; 1 widens the filter to at most 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM top_app WHERE is_inst <= ? ORDER BY rowid", 1);
    _statement.bindLong(1, showInstalled);
    // The bound query is held by the factory and shared by every data source it creates.
    return new TopAppPagingQuery(_statement);
  }

  @Override
  public DataSource.Factory<Integer, TopAppEntity> loadAll() {
    // The query has no placeholders, so it is acquired with an argument count of 0.
    return new TopAppListQuery(RoomSQLiteQuery.acquire("SELECT * FROM top_app ORDER BY rowid", 0));
  }

  /** Makes a TopAppDataSource over the query for each invalidation of top_app. */
  public final class TopAppPagingQuery extends DataSource.Factory<Integer, TopAppEntity> {
    public final RoomSQLiteQuery statement;

    TopAppPagingQuery(RoomSQLiteQuery statement) {
      this.statement = statement;
    }

    @Override
    public TopAppDataSource create() {
      // Reads the outer DAO's __db, which is why this factory class is inner rather than static.
      return new TopAppDataSource(this, __db, statement, false, true, "top_app");
    }
  }

  /** Makes a TopAppListDataSource over the query for each invalidation of top_app. */
  public final class TopAppListQuery extends DataSource.Factory<Integer, TopAppEntity> {
    public final RoomSQLiteQuery statement;

    TopAppListQuery(RoomSQLiteQuery statement) {
      this.statement = statement;
    }

    @Override
    public TopAppListDataSource create() {
      return new TopAppListDataSource(this, __db, statement, false, true, "top_app");
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
