/*
 * Room data access for the range table: inserts that replace on conflict, a query for recent rows,
 * updates of single columns by task id, and deletes. unionInsert runs the delete by movie ids and
 * the insert in one transaction, so an entity replaces earlier rows for the same movie or movie
 * file instead of adding beside them.
 */
package app.download.db;

import android.text.TextUtils;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public abstract class RangeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(RangeTaskEntity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<RangeTaskEntity> entities);

    /**
     * Returns at most 30 matching rows, ordered by h_t with the highest value first.
     */
    @Query("SELECT * FROM range WHERE d5_i3_f8=:friendDeviceId AND f3_t9=:fileType order by h_t desc limit 30")
    public abstract List<RangeTaskEntity> loadAllSync(String friendDeviceId, int fileType);

    @Query("update range set t1_p1=:pause where t1_i3 = :taskId")
    public abstract void updatePause(String taskId, int pause);

    @Query("update range set f3_p8=:path where t1_i3 = :taskId")
    public abstract void updatePath(String taskId, String path);

    @Query("update range set e2_t4= :eTag where t1_i3 = :taskId")
    public abstract void updateETag(String taskId, String eTag);

    @Query("update range set f3_p8=:path, e2_t4= :eTag where t1_i3 = :taskId")
    public abstract void updatePathAndETag(String taskId, String path, String eTag);

    @Query("delete from range where t1_i3 = :taskId")
    public abstract void deleteByTaskId(String taskId);

    /**
     * A null argument never matches, because NULL compared with = is never true in SQL, so only
     * the other id selects rows.
     */
    @Query("delete from range where m3_i4 = :movie_id or m8_f2_i0 = :movie_file_id")
    public abstract void delete(String movie_id, String movie_file_id);

    @Query("delete from range where t1_i3 in (:taskIds)")
    public abstract void deleteByTaskIds(List<String> taskIds);

    @Query("update range set t1_s4=:file_size where t1_i3 = :taskId")
    public abstract void updateFileSize(String taskId, long file_size);

    // Replaces any existing rows for the same movie or movie file before inserting.
    @Transaction
    public void unionInsert(RangeTaskEntity entity) {
        // When both ids are empty, nothing is deleted and only the insert's REPLACE conflict rule
        // applies.
        if (!TextUtils.isEmpty(entity.getFx_movie_file_id()) || !TextUtils.isEmpty(entity.getFx_movie_id())) {
            // Empty ids become null so they match no rows. For example, movie id "" and file id
            // "f1" delete only rows whose m8_f2_i0 is "f1".
            delete(TextUtils.isEmpty(entity.getFx_movie_id()) ? null : entity.getFx_movie_id(),
                    TextUtils.isEmpty(entity.getFx_movie_file_id()) ? null : entity.getFx_movie_file_id());
        }
        insert(entity);
    }
}
