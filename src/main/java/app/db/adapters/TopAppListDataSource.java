/*
 * Maps each page of the top-app list query into TopAppEntity objects. LimitOffsetDataSource adds a
 * limit and offset for each page, runs the query and passes the resulting cursor to convertRows,
 * which builds one entity per row in cursor order. The source is invalidated when any table named
 * in the constructor changes, and the pages are then reloaded. The column names used below must
 * stay in step with the query's selected columns.
 */
package app.db.adapters;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import cn.bralaro.arch.db.entity.TopAppEntity;

import converter.JsonConverters;

import java.util.ArrayList;
import java.util.List;

public class TopAppListDataSource extends LimitOffsetDataSource<TopAppEntity> {
    public final TopAppDaoImpl.TopAppListQuery query;

    public TopAppListDataSource(TopAppDaoImpl.TopAppListQuery query, RoomDatabase db, RoomSQLiteQuery sqlQuery,
            boolean inTransaction, boolean useArrayMap, String... tables) {
        super(db, sqlQuery, inTransaction, useArrayMap, tables);
        this.query = query;
    }

    @Override
    public List<TopAppEntity> convertRows(Cursor cursor) {
        // Column positions are resolved once for the whole page. getColumnIndexOrThrow fails at
        // once if the query stops selecting one of these names.
        final int _cursorIndexOfPkg = CursorUtil.getColumnIndexOrThrow(cursor, "pkg");
        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(cursor, "size");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
        final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
        final int _cursorIndexOfApkurl = CursorUtil.getColumnIndexOrThrow(cursor, "apkurl");
        final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "like_count");
        final int _cursorIndexOfInstalled = CursorUtil.getColumnIndexOrThrow(cursor, "is_inst");
        final int _cursorIndexOfRandomAvatars = CursorUtil.getColumnIndexOrThrow(cursor, "randomAvatars");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        // Capacity is taken from the cursor's row count, so adding rows never resizes the list.
        final List<TopAppEntity> _result = new ArrayList<TopAppEntity>(cursor.getCount());
        // Continues from wherever the cursor points, so it must be positioned before the first
        // row. A cursor with no rows returns an empty list.
        while (cursor.moveToNext()) {
            final TopAppEntity _item;
            _item = new TopAppEntity();
            final String _tmpPkg;
            // NULL text columns are set on the entity as null rather than read with getString.
            if (cursor.isNull(_cursorIndexOfPkg)) {
                _tmpPkg = null;
            } else {
                _tmpPkg = cursor.getString(_cursorIndexOfPkg);
            }
            _item.setPkg(_tmpPkg);
            final String _tmpSize;
            if (cursor.isNull(_cursorIndexOfSize)) {
                _tmpSize = null;
            } else {
                _tmpSize = cursor.getString(_cursorIndexOfSize);
            }
            _item.setSize(_tmpSize);
            final String _tmpIcon;
            if (cursor.isNull(_cursorIndexOfIcon)) {
                _tmpIcon = null;
            } else {
                _tmpIcon = cursor.getString(_cursorIndexOfIcon);
            }
            _item.setIcon(_tmpIcon);
            final String _tmpDesc;
            if (cursor.isNull(_cursorIndexOfDesc)) {
                _tmpDesc = null;
            } else {
                _tmpDesc = cursor.getString(_cursorIndexOfDesc);
            }
            _item.setDesc(_tmpDesc);
            final String _tmpApkurl;
            if (cursor.isNull(_cursorIndexOfApkurl)) {
                _tmpApkurl = null;
            } else {
                _tmpApkurl = cursor.getString(_cursorIndexOfApkurl);
            }
            _item.setApkurl(_tmpApkurl);
            final long _tmpLike_count;
            // Read without a NULL check, so a NULL count becomes whatever the cursor's getLong
            // gives for it.
            _tmpLike_count = cursor.getLong(_cursorIndexOfLikeCount);
            _item.setLike_count(_tmpLike_count);
            final boolean _tmpInstalled;
            // Stored integers map to booleans by comparison with zero: 0 becomes false, and 1 or
            // any other nonzero value becomes true.
            _tmpInstalled = cursor.getInt(_cursorIndexOfInstalled) != 0;
            _item.setInstalled(_tmpInstalled);
            final String _tmp_1;
            if (cursor.isNull(_cursorIndexOfRandomAvatars)) {
                _tmp_1 = null;
            } else {
                _tmp_1 = cursor.getString(_cursorIndexOfRandomAvatars);
            }
            // The stored avatar text is decoded through JsonConverters, and a NULL column is
            // passed to it as null.
            _item.setRandomAvatars(JsonConverters.stringToObject(_tmp_1));
            final String _tmpName;
            if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
            } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            _result.add(_item);
        }
        return _result;
    }
}
