/*
 * Turns pages of photo rows into PhotoEntity objects for Room's limit/offset paging. For each page
 * load, the base class runs the given query with a LIMIT and OFFSET and hands the resulting cursor
 * to convertRows. The tables argument tells Room which tables to observe, so the source is
 * invalidated when they change. convertRows first resolves every column index by name, then walks
 * the cursor once and builds one entity per row, reading the same 21 columns that the insert and
 * update adapters write.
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

public class PhotoPagingSource extends LimitOffsetPagingSource<PhotoEntity> {

    public final PhotoDao db;

    public PhotoPagingSource(PhotoDao db, RoomSQLiteQuery sourceQuery,
                             RoomDatabase database, String... tables) {
        super(sourceQuery, database, tables);
        this.db = db;
    }

    @Override
    public List<PhotoEntity> convertRows(Cursor cursor) {
        // Indices are looked up once per page rather than once per row. getColumnIndexOrThrow
        // throws IllegalArgumentException when the query does not select a column, so the source
        // query must return all 21 columns under these exact names.
        final int _cursorIndexOfW= CursorUtil.getColumnIndexOrThrow(cursor, "w");
        final int _cursorIndexOfH= CursorUtil.getColumnIndexOrThrow(cursor, "h");
        final int _cursorIndexOfOrientation= CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
        final int _cursorIndexOfGif= CursorUtil.getColumnIndexOrThrow(cursor, "gif");
        final int _cursorIndexOfXDir= CursorUtil.getColumnIndexOrThrow(cursor, "x_dir");
        final int _cursorIndexOfSysFilesId= CursorUtil.getColumnIndexOrThrow(cursor, "sys_files_id");
        final int _cursorIndexOfPath= CursorUtil.getColumnIndexOrThrow(cursor, "path");
        final int _cursorIndexOfDisplayName= CursorUtil.getColumnIndexOrThrow(cursor, "display_name");
        final int _cursorIndexOfTitle= CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int _cursorIndexOfCtTime= CursorUtil.getColumnIndexOrThrow(cursor, "ct_time");
        final int _cursorIndexOfSize= CursorUtil.getColumnIndexOrThrow(cursor, "size");
        final int _cursorIndexOfFileSizeStr= CursorUtil.getColumnIndexOrThrow(cursor, "file_size_str");
        final int _cursorIndexOfCategory= CursorUtil.getColumnIndexOrThrow(cursor, "category");
        final int _cursorIndexOfOwnerPkg= CursorUtil.getColumnIndexOrThrow(cursor, "owner_pkg");
        final int _cursorIndexOfPDirName= CursorUtil.getColumnIndexOrThrow(cursor, "p_dir_name");
        final int _cursorIndexOfPDirPath= CursorUtil.getColumnIndexOrThrow(cursor, "p_dir_path");
        final int _cursorIndexOfMediaUri= CursorUtil.getColumnIndexOrThrow(cursor, "media_uri");
        final int _cursorIndexOfHidden= CursorUtil.getColumnIndexOrThrow(cursor, "hidden");
        final int _cursorIndexOfNomedia= CursorUtil.getColumnIndexOrThrow(cursor, "nomedia");
        final int _cursorIndexOfGroupName= CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
        final int _cursorIndexOfCreateDate= CursorUtil.getColumnIndexOrThrow(cursor, "createDate");
        // The list is presized to the page's row count, so an empty cursor yields an empty list.
        final List<PhotoEntity> _res = new ArrayList<PhotoEntity>(cursor.getCount());
        // moveToNext advances from the cursor's current position, so the loop relies on the cursor
        // starting before the first row.
        while(cursor.moveToNext()) {
            final PhotoEntity _item = new PhotoEntity();
            final int _tmpW;
            _tmpW = cursor.getInt(_cursorIndexOfW);
            _item.setW(_tmpW);
            final int _tmpH;
            _tmpH = cursor.getInt(_cursorIndexOfH);
            _item.setH(_tmpH);
            final int _tmpOrientation;
            _tmpOrientation = cursor.getInt(_cursorIndexOfOrientation);
            _item.setOrientation(_tmpOrientation);
            final boolean _tmpGif;
            // A stored integer becomes a boolean by comparing it with zero, so any nonzero value,
            // not only 1, reads as true, and 0 reads as false.
            _tmpGif = cursor.getInt(_cursorIndexOfGif) != 0;
            _item.setGif(_tmpGif);
            final String _tmpXDir;
            // String columns are checked with isNull first, so a stored NULL stays null on the
            // entity.
            if (cursor.isNull(_cursorIndexOfXDir)) {
                _tmpXDir = null;
            } else {
                _tmpXDir = cursor.getString(_cursorIndexOfXDir);
            }
            _item.setX_dir(_tmpXDir);
            final long _tmpSys_files_id;
            // Numeric columns are read without a NULL check, and on Android's SQLite cursor a NULL
            // reads as 0.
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
            // ct_time and size are read as long, matching the bindLong calls that store them, so
            // values beyond the int range, such as 3000000000, survive the round trip.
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
                _tmpCreateDate = cursor.getString(_cursorIndexOfCreateDate);
            }
            _item.setCreateDate(_tmpCreateDate);
            // Rows are appended in cursor order, so the page keeps whatever ordering the source
            // query applied.
            _res.add(_item);
        }
        return _res;
    }
}
