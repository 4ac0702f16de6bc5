/*
 * Maps each page of audio rows to AudioEntity objects for Room's paging support. The base
 * LimitOffsetPagingSource runs the query given to the constructor with a LIMIT and OFFSET for the
 * requested page, then passes the resulting cursor to convertRows. convertRows finds all 26 column
 * indexes by name and walks the rows in order. It copies text with a null check, numbers as longs,
 * and flags as integers compared with zero. A write to any table named at construction invalidates
 * the source, so a new one has to be built to see fresh data.
 */
package app.db.adapters;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;

import app.db.dao.AudioDao;
import app.entity.AudioEntity;

import java.util.ArrayList;
import java.util.List;

public class AudioPagingSource extends LimitOffsetPagingSource<AudioEntity> {
  public final AudioDao __audioDao;

  public AudioPagingSource(AudioDao audioDao, RoomSQLiteQuery p_query, RoomDatabase p_database,
      String... tables) {
    // The base class wraps p_query in an outer query with LIMIT and OFFSET for each load and
    // watches the listed tables for changes.
    super(p_query, p_database, tables);

    this.__audioDao = audioDao;
  }

  @Override
  public List<AudioEntity> convertRows(final Cursor cursor) {
    // Indexes are looked up by name once, before the loop, so the query may return these columns
    // in any order or with extras. If any of the 26 names is missing, getColumnIndexOrThrow throws
    // and the page fails to load.
    final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(cursor, "albumId");
    final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(cursor, "album");
    final int _cursorIndexOfAltrist = CursorUtil.getColumnIndexOrThrow(cursor, "altrist");
    final int _cursorIndexOfAltristId = CursorUtil.getColumnIndexOrThrow(cursor, "altrist_id");
    final int _cursorIndexOfAlbumUri = CursorUtil.getColumnIndexOrThrow(cursor, "albumUri");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
    final int _cursorIndexOfNameFirstLetter = CursorUtil.getColumnIndexOrThrow(cursor, "n_f_l");
    final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
    final int _cursorIndexOfCt = CursorUtil.getColumnIndexOrThrow(cursor, "ct");
    final int _cursorIndexOfCtCd = CursorUtil.getColumnIndexOrThrow(cursor, "ct_cd");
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
    // The list is sized from the cursor's row count so it doesn't grow while filling. A page with
    // no rows skips the loop and returns an empty list.
    final List<AudioEntity> _result=new ArrayList<AudioEntity>(cursor.getCount());
    // moveToNext advances from the cursor's current position, so a cursor that has not been moved
    // yet yields all of its rows.
    while(cursor.moveToNext()) {
      final AudioEntity _item;
      // Each row gets a new entity, and every field is set through its setter from the matching
      // column.
      _item=new AudioEntity();
      final long _tmpAlbumId;
      // Numeric columns are read with getLong and have no null check.
      _tmpAlbumId=cursor.getLong(_cursorIndexOfAlbumId);
      _item.setAlbumId(_tmpAlbumId);
      final String _tmpAlbum;
      // Text columns are checked with isNull first, so a SQL NULL always reaches the entity as a
      // Java null.
      if (cursor.isNull(_cursorIndexOfAlbum)) {
        _tmpAlbum=null;
      } else {
        _tmpAlbum=cursor.getString(_cursorIndexOfAlbum);
      }
      _item.setAlbum(_tmpAlbum);
      final String _tmpAltrist;
      if (cursor.isNull(_cursorIndexOfAltrist)) {
        _tmpAltrist=null;
      } else {
        _tmpAltrist=cursor.getString(_cursorIndexOfAltrist);
      }
      _item.setAltrist(_tmpAltrist);
      final long _tmpAltrist_id;
      _tmpAltrist_id=cursor.getLong(_cursorIndexOfAltristId);
      _item.setAltrist_id(_tmpAltrist_id);
      final String _tmpAlbumUri;
      if (cursor.isNull(_cursorIndexOfAlbumUri)) {
        _tmpAlbumUri=null;
      } else {
        _tmpAlbumUri=cursor.getString(_cursorIndexOfAlbumUri);
      }
      _item.setAlbumUri(_tmpAlbumUri);
      final long _tmpDuration;
      _tmpDuration=cursor.getLong(_cursorIndexOfDuration);
      _item.setDuration(_tmpDuration);
      final String _tmpN_f_l;
      if (cursor.isNull(_cursorIndexOfNameFirstLetter)) {
        _tmpN_f_l=null;
      } else {
        _tmpN_f_l=cursor.getString(_cursorIndexOfNameFirstLetter);
      }
      // The n_f_l column feeds setName_first_letter. The column name and setter name differ, so
      // renaming one means updating both.
      _item.setName_first_letter(_tmpN_f_l);
      final String _tmpExt;
      if (cursor.isNull(_cursorIndexOfExt)) {
        _tmpExt=null;
      } else {
        _tmpExt=cursor.getString(_cursorIndexOfExt);
      }
      _item.setExt(_tmpExt);
      final boolean _tmpCt;
      // Flags come back as integers: 0 gives false and any other value gives true, so a stored 1
      // or 2 both read as true.
      _tmpCt = cursor.getInt(_cursorIndexOfCt) != 0;
      _item.setCt(_tmpCt);
      final boolean _tmpCt_cd;
      _tmpCt_cd = cursor.getInt(_cursorIndexOfCtCd) != 0;
      _item.setCt_cd(_tmpCt_cd);
      final long _tmpSys_files_id;
      // sys_files_id, the key the delete and update adapters match on, is read like any other
      // long.
      _tmpSys_files_id=cursor.getLong(_cursorIndexOfSysFilesId);
      _item.setSys_files_id(_tmpSys_files_id);
      final String _tmpPath;
      if (cursor.isNull(_cursorIndexOfPath)) {
        _tmpPath=null;
      } else {
        _tmpPath=cursor.getString(_cursorIndexOfPath);
      }
      _item.setPath(_tmpPath);
      final String _tmpDisplay_name;
      if (cursor.isNull(_cursorIndexOfDisplayName)) {
        _tmpDisplay_name=null;
      } else {
        _tmpDisplay_name=cursor.getString(_cursorIndexOfDisplayName);
      }
      _item.setDisplay_name(_tmpDisplay_name);
      final String _tmpTitle;
      if (cursor.isNull(_cursorIndexOfTitle)) {
        _tmpTitle=null;
      } else {
        _tmpTitle=cursor.getString(_cursorIndexOfTitle);
      }
      _item.setTitle(_tmpTitle);
      final long _tmpCt_time;
      // ct_time and size, like duration, are copied as raw longs with no conversion.
      _tmpCt_time=cursor.getLong(_cursorIndexOfCtTime);
      _item.setCt_time(_tmpCt_time);
      final long _tmpSize;
      _tmpSize=cursor.getLong(_cursorIndexOfSize);
      _item.setSize(_tmpSize);
      final String _tmpFile_size_str;
      if (cursor.isNull(_cursorIndexOfFileSizeStr)) {
        _tmpFile_size_str=null;
      } else {
        _tmpFile_size_str=cursor.getString(_cursorIndexOfFileSizeStr);
      }
      _item.setFile_size_str(_tmpFile_size_str);
      final String _tmpCategory;
      if (cursor.isNull(_cursorIndexOfCategory)) {
        _tmpCategory=null;
      } else {
        _tmpCategory=cursor.getString(_cursorIndexOfCategory);
      }
      _item.setCategory(_tmpCategory);
      final String _tmpOwner_pkg;
      if (cursor.isNull(_cursorIndexOfOwnerPkg)) {
        _tmpOwner_pkg=null;
      } else {
        _tmpOwner_pkg=cursor.getString(_cursorIndexOfOwnerPkg);
      }
      _item.setOwner_pkg(_tmpOwner_pkg);
      final String _tmpP_dir_name;
      if (cursor.isNull(_cursorIndexOfPDirName)) {
        _tmpP_dir_name=null;
      } else {
        _tmpP_dir_name=cursor.getString(_cursorIndexOfPDirName);
      }
      _item.setP_dir_name(_tmpP_dir_name);
      final String _tmpP_dir_path;
      if (cursor.isNull(_cursorIndexOfPDirPath)) {
        _tmpP_dir_path=null;
      } else {
        _tmpP_dir_path=cursor.getString(_cursorIndexOfPDirPath);
      }
      _item.setP_dir_path(_tmpP_dir_path);
      final String _tmpMedia_uri;
      if (cursor.isNull(_cursorIndexOfMediaUri)) {
        _tmpMedia_uri=null;
      } else {
        _tmpMedia_uri=cursor.getString(_cursorIndexOfMediaUri);
      }
      _item.setMedia_uri(_tmpMedia_uri);
      final boolean _tmpHidden;
      // hidden and nomedia use the same non-zero test as ct and ct_cd.
      _tmpHidden = cursor.getInt(_cursorIndexOfHidden) != 0;
      _item.setHidden(_tmpHidden);
      final boolean _tmpNomedia;
      _tmpNomedia = cursor.getInt(_cursorIndexOfNomedia) != 0;
      _item.setNomedia(_tmpNomedia);
      final String _tmpGroup_name;
      if (cursor.isNull(_cursorIndexOfGroupName)) {
        _tmpGroup_name=null;
      } else {
        _tmpGroup_name=cursor.getString(_cursorIndexOfGroupName);
      }
      _item.setGroup_name(_tmpGroup_name);
      final String _tmpCreateDate;
      if (cursor.isNull(_cursorIndexOfCreateDate)) {
        _tmpCreateDate=null;
      } else {
        // createDate is read as text, matching how the insert adapter binds it.
        _tmpCreateDate=cursor.getString(_cursorIndexOfCreateDate);
      }
      _item.setCreateDate(_tmpCreateDate);
      // Rows are appended in cursor order, so the page keeps whatever ORDER BY the query had.
      _result.add(_item);
    }
    // The base class turns this list into the page it hands back to the pager.
    return _result;
  }
}
