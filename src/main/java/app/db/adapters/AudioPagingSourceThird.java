/*
 * Builds AudioEntity lists from the page cursors that Room's LimitOffsetPagingSource produces for
 * an audio query. The superclass receives the query, database and table names from the
 * constructor. It runs the query in limit/offset slices, observes the tables for invalidation, and
 * calls convertRows once per loaded page. convertRows looks up all column indexes first, then
 * reads every row, copies each column into a new entity through its setters, and returns the
 * entities in the order the cursor supplied them.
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

public class AudioPagingSourceThird extends LimitOffsetPagingSource<AudioEntity> {
	/**
	 * Stores the DAO given at construction; it is public and final, so callers can read it but
	 * never replace it.
	 */
	public final AudioDao database;
	/**
	 * Query, database and table names go straight to LimitOffsetPagingSource. The tables named
	 * here decide which writes invalidate the source and trigger a reload.
	 */
	public AudioPagingSourceThird(AudioDao database, RoomSQLiteQuery sourceQuery, RoomDatabase db, String... tables) {
		super(sourceQuery, db, tables);
        this.database = database;
	}

    @Override
    public List<AudioEntity> convertRows(Cursor cursor) {
        // getColumnIndexOrThrow fails when a name is missing from the result, so the query has to
        // return all 26 columns looked up here. Doing the lookups once, before the row loop,
        // avoids repeating them for every row.
        final int albumIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumId");
        final int albumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album");
        final int altristIndex = CursorUtil.getColumnIndexOrThrow(cursor, "altrist");
        final int altrist_idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "altrist_id");
        final int albumUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumUri");
        final int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
        // The n_f_l index is used for setName_first_letter below. A change to the column name must
        // be mirrored both in this lookup and in the query that selects it.
        final int n_f_lIndex = CursorUtil.getColumnIndexOrThrow(cursor, "n_f_l");
        final int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
        final int ctIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ct");
        final int ct_cdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ct_cd");
        final int sys_files_idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sys_files_id");
        final int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
        final int display_nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_name");
        final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int ct_timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ct_time");
        final int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
        final int file_size_strIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_size_str");
        final int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
        final int owner_pkgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "owner_pkg");
        final int p_dir_nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "p_dir_name");
        final int p_dir_pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "p_dir_path");
        final int media_uriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_uri");
        final int hiddenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hidden");
        final int nomediaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nomedia");
        final int group_nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
        final int createDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createDate");
        // The row count presizes the list; for 30 rows the backing array is created with capacity
        // 30 and is not reallocated while filling.
        final List<AudioEntity> _result = new ArrayList<AudioEntity>(cursor.getCount());
        // The loop reads forward from wherever the cursor stands and stops once moveToNext reports
        // there is no further row.
        while (cursor.moveToNext()) {
            final AudioEntity _item;
            // Each row gets its own entity, so the returned list holds distinct objects rather
            // than one instance overwritten repeatedly.
            _item = new AudioEntity();
            final long _tmpAlbumId;
            // Integer columns skip the null check and go through getLong, so the entity always
            // gets a concrete number for them.
            _tmpAlbumId = cursor.getLong(albumIdIndex);
            _item.setAlbumId(_tmpAlbumId);
            final String _tmpAlbum;
            // String columns check isNull before reading, so a NULL in the database is stored as a
            // Java null rather than relying on getString's handling of it.
            if (cursor.isNull(albumIndex)) {
                _tmpAlbum = null;
            } else {
                _tmpAlbum = cursor.getString(albumIndex);
            }
            _item.setAlbum(_tmpAlbum);
            final String _tmpAltrist;
            if (cursor.isNull(altristIndex)) {
                _tmpAltrist = null;
            } else {
                _tmpAltrist = cursor.getString(altristIndex);
            }
            _item.setAltrist(_tmpAltrist);
            final long _tmpAltrist_id;
            _tmpAltrist_id = cursor.getLong(altrist_idIndex);
            _item.setAltrist_id(_tmpAltrist_id);
            final String _tmpAlbumUri;
            if (cursor.isNull(albumUriIndex)) {
                _tmpAlbumUri = null;
            } else {
                _tmpAlbumUri = cursor.getString(albumUriIndex);
            }
            _item.setAlbumUri(_tmpAlbumUri);
            final long _tmpDuration;
            _tmpDuration = cursor.getLong(durationIndex);
            _item.setDuration(_tmpDuration);
            final String _tmpName_first_letter;
            if (cursor.isNull(n_f_lIndex)) {
                _tmpName_first_letter = null;
            } else {
                _tmpName_first_letter = cursor.getString(n_f_lIndex);
            }
            _item.setName_first_letter(_tmpName_first_letter);
            final String _tmpExt;
            if (cursor.isNull(extIndex)) {
                _tmpExt = null;
            } else {
                _tmpExt = cursor.getString(extIndex);
            }
            _item.setExt(_tmpExt);
            final boolean _tmpCt;
            // A stored 0 yields false; any nonzero integer, for example 1 or 2, yields true.
            _tmpCt = cursor.getInt(ctIndex) != 0;
            _item.setCt(_tmpCt);
            final boolean _tmpCt_cd;
            _tmpCt_cd = cursor.getInt(ct_cdIndex) != 0;
            _item.setCt_cd(_tmpCt_cd);
            final long _tmpSys_files_id;
            _tmpSys_files_id = cursor.getLong(sys_files_idIndex);
            _item.setSys_files_id(_tmpSys_files_id);
            final String _tmpPath;
            if (cursor.isNull(pathIndex)) {
                _tmpPath = null;
            } else {
                _tmpPath = cursor.getString(pathIndex);
            }
            _item.setPath(_tmpPath);
            final String _tmpDisplay_name;
            if (cursor.isNull(display_nameIndex)) {
                _tmpDisplay_name = null;
            } else {
                _tmpDisplay_name = cursor.getString(display_nameIndex);
            }
            _item.setDisplay_name(_tmpDisplay_name);
            final String _tmpTitle;
            if (cursor.isNull(titleIndex)) {
                _tmpTitle = null;
            } else {
                _tmpTitle = cursor.getString(titleIndex);
            }
            _item.setTitle(_tmpTitle);
            final long _tmpCt_time;
            // ct_time arrives as a long number, whereas createDate further down is kept as a
            // string.
            _tmpCt_time = cursor.getLong(ct_timeIndex);
            _item.setCt_time(_tmpCt_time);
            final long _tmpSize;
            _tmpSize = cursor.getLong(sizeIndex);
            _item.setSize(_tmpSize);
            final String _tmpFile_size_str;
            if (cursor.isNull(file_size_strIndex)) {
                _tmpFile_size_str = null;
            } else {
                _tmpFile_size_str = cursor.getString(file_size_strIndex);
            }
            _item.setFile_size_str(_tmpFile_size_str);
            final String _tmpCategory;
            if (cursor.isNull(categoryIndex)) {
                _tmpCategory = null;
            } else {
                _tmpCategory = cursor.getString(categoryIndex);
            }
            _item.setCategory(_tmpCategory);
            final String _tmpOwner_pkg;
            if (cursor.isNull(owner_pkgIndex)) {
                _tmpOwner_pkg = null;
            } else {
                _tmpOwner_pkg = cursor.getString(owner_pkgIndex);
            }
            _item.setOwner_pkg(_tmpOwner_pkg);
            final String _tmpP_dir_name;
            if (cursor.isNull(p_dir_nameIndex)) {
                _tmpP_dir_name = null;
            } else {
                _tmpP_dir_name = cursor.getString(p_dir_nameIndex);
            }
            _item.setP_dir_name(_tmpP_dir_name);
            final String _tmpP_dir_path;
            if (cursor.isNull(p_dir_pathIndex)) {
                _tmpP_dir_path = null;
            } else {
                _tmpP_dir_path = cursor.getString(p_dir_pathIndex);
            }
            _item.setP_dir_path(_tmpP_dir_path);
            final String _tmpMedia_uri;
            if (cursor.isNull(media_uriIndex)) {
                _tmpMedia_uri = null;
            } else {
                _tmpMedia_uri = cursor.getString(media_uriIndex);
            }
            _item.setMedia_uri(_tmpMedia_uri);
            final boolean _tmpHidden;
            // hidden and nomedia follow the same rule as the other flags: false only for 0.
            _tmpHidden = cursor.getInt(hiddenIndex) != 0;
            _item.setHidden(_tmpHidden);
            final boolean _tmpNomedia;
            _tmpNomedia = cursor.getInt(nomediaIndex) != 0;
            _item.setNomedia(_tmpNomedia);
            final String _tmpGroup_name;
            if (cursor.isNull(group_nameIndex)) {
                _tmpGroup_name = null;
            } else {
                _tmpGroup_name = cursor.getString(group_nameIndex);
            }
            _item.setGroup_name(_tmpGroup_name);
            final String _tmpCreateDate;
            if (cursor.isNull(createDateIndex)) {
                _tmpCreateDate = null;
            } else {
                // createDate is copied as raw text with no parsing here.
                _tmpCreateDate = cursor.getString(createDateIndex);
            }
            _item.setCreateDate(_tmpCreateDate);
            // Appending in loop order keeps the entities in the same order as the query's result
            // rows.
            _result.add(_item);
        }
        // LimitOffsetPagingSource wraps this list in the page it delivers to the paging consumer.
        return _result;
    }
}
