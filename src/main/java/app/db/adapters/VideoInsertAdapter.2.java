package app.db.adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.Video;

/**
 * Room adapter that writes a Video into the video table. Each placeholder number in bind must
 * match that column's position in createQuery.
 */
public class VideoInsertAdapter extends EntityInsertionAdapter<Video> {
    public final VideoDatabase database;

    public VideoInsertAdapter(VideoDatabase database, RoomDatabase __db) {
        super(__db);
        this.database = database;
    }

    @Override
    public String createQuery() {
        // OR REPLACE deletes any row that clashes on a unique constraint and writes this one in
        // its place. Inserting a video that already exists therefore overwrites all of its
        // columns.
        return "INSERT OR REPLACE INTO `video` (`duration`,`x_dir`,`sys_files_id`,`path`,`display_name`,`title`,`ct_time`,`size`,`file_size_str`,`category`,`owner_pkg`,`p_dir_name`,`p_dir_path`,`media_uri`,`hidden`,`nomedia`,`group_name`,`createDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Video entity) {
        // Indexes are 1-based, with 18 placeholders, one per listed column.
        statement.bindLong(1, entity.getDuration());
        // bindString does not take null, so each nullable string is bound with bindNull instead.
        if (entity.getX_dir() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getX_dir());
        }
        statement.bindLong(3, entity.getSys_files_id());
        if (entity.getPath() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getPath());
        }
        if (entity.getDisplay_name() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getDisplay_name());
        }
        if (entity.getTitle() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getTitle());
        }
        statement.bindLong(7, entity.getCt_time());
        statement.bindLong(8, entity.getSize());
        if (entity.getFile_size_str() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.getFile_size_str());
        }
        if (entity.getCategory() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.getCategory());
        }
        if (entity.getOwner_pkg() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.getOwner_pkg());
        }
        if (entity.getP_dir_name() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, entity.getP_dir_name());
        }
        if (entity.getP_dir_path() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, entity.getP_dir_path());
        }
        if (entity.getMedia_uri() == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, entity.getMedia_uri());
        }
        // Booleans are stored as integers: true becomes 1 and false becomes 0.
        final int _tmp;
        _tmp = entity.isHidden() ? 1 : 0;
        statement.bindLong(15, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isNomedia() ? 1 : 0;
        statement.bindLong(16, _tmp_1);
        if (entity.getGroup_name() == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, entity.getGroup_name());
        }
        if (entity.getCreateDate() == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, entity.getCreateDate());
        }
    }
}
