/*
 * Maps each page of a Room paging query into photo entities. The base LimitOffsetPagingSource runs
 * the query with LIMIT and OFFSET for the requested page and passes the resulting cursor to
 * convertRows. convertRows looks up every needed column once, then reads each row into a new
 * entity. Text columns keep SQL NULL as Java null, and integer flag columns become booleans.
 */
package app.db.adapters;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

import app.db.PhotoDao;
import app.entity.PhotoEntity;

public class PhotoPagingSourceSecond extends LimitOffsetPagingSource<PhotoEntity> {
  public final PhotoDao photoDatabase;

  public PhotoPagingSourceSecond(PhotoDao photoDatabase, RoomSQLiteQuery sqLiteQuery,
      RoomDatabase db, String... tables) {
    // The query, database and table names go to Room's base class, which runs the query page by
    // page and invalidates this source when any listed table changes, so a stale source stops
    // loading and a fresh one has to be created.
    super(sqLiteQuery, db, tables);
    this.photoDatabase = photoDatabase;
  }

  @Override
  public List<PhotoEntity> convertRows(Cursor cursor) {
    // All indexes are resolved once per page, before the row loop. getColumnIndexOrThrow fails
    // with an exception if a name is absent, so the query must select every one of these columns,
    // spelled exactly as written here, including the camelCase createDate.
    final int _cursorIndexOfW = CursorUtil.getColumnIndexOrThrow(cursor, "w");
    final int _cursorIndexOfH = CursorUtil.getColumnIndexOrThrow(cursor, "h");
    final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
    final int _cursorIndexOfGif = CursorUtil.getColumnIndexOrThrow(cursor, "gif");
    final int _cursorIndexOfXDir = CursorUtil.getColumnIndexOrThrow(cursor, "x_dir");
    final int _cursorIndexOfSysFilesId = CursorUtil.getColumnIndexOrThrow(cursor, "sys_files_id");
    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(cursor, "path");
    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "display_name");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfCtTime = CursorUtil.getColumnIndexOrThrow(cursor, "ct_time");
    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(cursor, "size");
    final int _cursorIndexOfFileSizeStr = CursorUtil.getColumnIndexOrThrow(cursor, "file_size_str");
    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(cursor, "category");
    final int _cursorIndexOfOwnerPkg = CursorUtil.getColumnIndexOrThrow(cursor, "owner_pkg");
    final int _cursorIndexOfPDirName = CursorUtil.getColumnIndexOrThrow(cursor, "p_dir_name");
    final int _cursorIndexOfPDirPath = CursorUtil.getColumnIndexOrThrow(cursor, "p_dir_path");
    final int _cursorIndexOfMediaUri = CursorUtil.getColumnIndexOrThrow(cursor, "media_uri");
    final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(cursor, "hidden");
    final int _cursorIndexOfNomedia = CursorUtil.getColumnIndexOrThrow(cursor, "nomedia");
    final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
    final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(cursor, "createDate");
    // The list is presized to the page's row count, so an empty page gives an empty list with no
    // reallocation.
    final List<PhotoEntity> _result = new ArrayList<PhotoEntity>(cursor.getCount());
    // A freshly queried cursor sits before its first row, so moveToNext visits each row of the
    // page once and stops after the last.
    while(cursor.moveToNext()) {
      final PhotoEntity _item;
      _item = new PhotoEntity();
      // Numeric columns are read without a NULL check; on Android's SQLite cursor a NULL integer
      // reads as 0.
      _item.setW(cursor.getInt(_cursorIndexOfW));
      _item.setH(cursor.getInt(_cursorIndexOfH));
      _item.setOrientation(cursor.getInt(_cursorIndexOfOrientation));
      // SQLite has no boolean type, so the flag is stored as an integer and any non-zero value
      // means true, for example 1 gives true and 0 gives false.
      _item.setGif(cursor.getInt(_cursorIndexOfGif) != 0);
      final String _tmpXDir;
      // Text columns are tested with isNull first, so a SQL NULL always reaches the entity as null
      // rather than depending on what getString returns for NULL.
      if (cursor.isNull(_cursorIndexOfXDir)) {
        _tmpXDir = null;
      } else {
        _tmpXDir = cursor.getString(_cursorIndexOfXDir);
      }
      _item.setX_dir(_tmpXDir);
      final long _tmpSys_files_id;
      // The id, creation time and size columns are read as long, which keeps values above the int
      // range intact.
      _tmpSys_files_id = cursor.getLong(_cursorIndexOfSysFilesId);
      _item.setSys_files_id(_tmpSys_files_id);
      final String _tmpPath;
      if (cursor.isNull(_cursorIndexOfPath)) {
        _tmpPath = null;
      } else {
        _tmpPath = cursor.getString(_cursorIndexOfPath);
      }
      _item.setPath(_tmpPath);
      final String _tmpDisplay_name;
      if (cursor.isNull(_cursorIndexOfDisplayName)) {
        _tmpDisplay_name = null;
      } else {
        _tmpDisplay_name = cursor.getString(_cursorIndexOfDisplayName);
      }
      _item.setDisplay_name(_tmpDisplay_name);
      final String _tmpTitle;
      if (cursor.isNull(_cursorIndexOfTitle)) {
        _tmpTitle = null;
      } else {
        _tmpTitle = cursor.getString(_cursorIndexOfTitle);
      }
      _item.setTitle(_tmpTitle);
      final long _tmpCt_time;
      _tmpCt_time = cursor.getLong(_cursorIndexOfCtTime);
      _item.setCt_time(_tmpCt_time);
      final long _tmpSize;
      _tmpSize = cursor.getLong(_cursorIndexOfSize);
      _item.setSize(_tmpSize);
      final String _tmpFile_size_str;
      if (cursor.isNull(_cursorIndexOfFileSizeStr)) {
        _tmpFile_size_str = null;
      } else {
        _tmpFile_size_str = cursor.getString(_cursorIndexOfFileSizeStr);
      }
      _item.setFile_size_str(_tmpFile_size_str);
      final String _tmpCategory;
      if (cursor.isNull(_cursorIndexOfCategory)) {
        _tmpCategory = null;
      } else {
        _tmpCategory = cursor.getString(_cursorIndexOfCategory);
      }
      _item.setCategory(_tmpCategory);
      final String _tmpOwner_pkg;
      if (cursor.isNull(_cursorIndexOfOwnerPkg)) {
        _tmpOwner_pkg = null;
      } else {
        _tmpOwner_pkg = cursor.getString(_cursorIndexOfOwnerPkg);
      }
      _item.setOwner_pkg(_tmpOwner_pkg);
      final String _tmpP_dir_name;
      if (cursor.isNull(_cursorIndexOfPDirName)) {
        _tmpP_dir_name = null;
      } else {
        _tmpP_dir_name = cursor.getString(_cursorIndexOfPDirName);
      }
      _item.setP_dir_name(_tmpP_dir_name);
      final String _tmpP_dir_path;
      if (cursor.isNull(_cursorIndexOfPDirPath)) {
        _tmpP_dir_path = null;
      } else {
        _tmpP_dir_path = cursor.getString(_cursorIndexOfPDirPath);
      }
      _item.setP_dir_path(_tmpP_dir_path);
      final String _tmpMedia_uri;
      if (cursor.isNull(_cursorIndexOfMediaUri)) {
        _tmpMedia_uri = null;
      } else {
        _tmpMedia_uri = cursor.getString(_cursorIndexOfMediaUri);
      }
      _item.setMedia_uri(_tmpMedia_uri);
      final boolean _tmpHidden;
      // The hidden and nomedia flags follow the same non-zero rule as gif. A NULL in either reads
      // as 0 and so becomes false.
      _tmpHidden = cursor.getInt(_cursorIndexOfHidden) != 0;
      _item.setHidden(_tmpHidden);
      final boolean _tmpNomedia;
      _tmpNomedia = cursor.getInt(_cursorIndexOfNomedia) != 0;
      _item.setNomedia(_tmpNomedia);
      final String _tmpGroup_name;
      if (cursor.isNull(_cursorIndexOfGroupName)) {
        _tmpGroup_name = null;
      } else {
        _tmpGroup_name = cursor.getString(_cursorIndexOfGroupName);
      }
      _item.setGroup_name(_tmpGroup_name);
      final String _tmpCreateDate;
      if (cursor.isNull(_cursorIndexOfCreateDate)) {
        _tmpCreateDate = null;
      } else {
        // createDate is copied as text exactly as stored and is not parsed here.
        _tmpCreateDate = cursor.getString(_cursorIndexOfCreateDate);
      }
      _item.setCreateDate(_tmpCreateDate);
      // Entities are appended in cursor order, so the list keeps whatever ordering the query's
      // ORDER BY gives.
      _result.add(_item);
    }
    // The base class wraps this list into the loaded page. Paging keys come from the offset, not
    // from any field of the rows.
    return _result;
  }
}
