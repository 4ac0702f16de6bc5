/*
 * Declares the Room queries for the folder_state_info table: updates and the delete find rows by
 * _key or t_id, inserts overwrite rows that share a _key, and reads return either observable
 * LiveData of all rows or a direct list for one task.
 */
package app.download.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FolderStateDao {


    @Query("update folder_state_info set e_tag=:eTag where _key = :key")
    void updateETag(String key, String eTag);

    @Query("update folder_state_info set child_file_size=:fileSize where _key = :key")
    void updateFileSize(String key, long fileSize);

    @Query("update folder_state_info set real_path=:realPath where _key = :key")
    void updateRealPath(String key, String realPath);

    /**
     * REPLACE swaps the whole stored row for the one whose _key matches, so every column takes the
     * new object's value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<FolderStateInfo> folderStateInfos);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FolderStateInfo folderStateInfo);

    @Query("SELECT * FROM folder_state_info")
    LiveData<List<FolderStateInfo>> loadAll();


    @Query("SELECT * FROM folder_state_info WHERE t_id=:taskId")
    List<FolderStateInfo> loadAllSync(String taskId);

    @Query("delete from folder_state_info where t_id = :taskId")
    void deleteByTaskId(String taskId);

    @Query("update folder_state_info set downloaded=:downloaded where _key = :key")
    void updateDownloadedState(String key, boolean downloaded);

}
