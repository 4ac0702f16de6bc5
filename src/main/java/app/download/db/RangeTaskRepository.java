/*
 * Persists resumable download tasks and the per-file state of folder tasks in RangeTaskDatabase,
 * through one lazily built shared instance. Most public write methods return at once: a static
 * Runnable that holds the repository weakly is queued on the disk executor, it calls a static run*
 * helper, and that calls a private do* method. Each do* method catches and drops any exception
 * from its DAO call, so callers learn nothing of failures. restoreTasks loads one friend's rows on
 * the local-work executor, rebuilds them as HistoryEntity objects with folder progress attached,
 * and posts the list, or an empty list on error, to a LiveData through the main thread. The
 * folder-state update methods change the in-memory FolderStateInfo before the database write is
 * queued.
 */
package app.download.db;

import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.entity.HistoryEntity;
import cn.bralaro.core.phone.waiter.ShareMessage;
import cn.bralaro.range.RangeTaskDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.AppContext;
import config.AdConfig;
import download.SharedFileUrls;
import executor.AppExecutors;
import storage.FileManager;
import util.IdGenerator;
import logging.AppLogger;
import app.transfer.ClientInfo;
import clients.ClientManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RangeTaskRepository {
    /**
     * volatile makes a fully built instance visible to other threads in the double-checked locking
     * below.
     */
    public volatile static RangeTaskRepository instance;
    /**
     * Obtained once in the private constructor using the application context from AppContext.
     */
    public final RangeTaskDatabase rangeTaskDatabase;

    private RangeTaskRepository() {
        rangeTaskDatabase = RangeTaskDatabase.getInstance(AppContext.getInstance());
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static RangeTaskRepository getInstance() {
        if (instance == null) {
            synchronized (RangeTaskRepository.class) {
                if (instance == null) {
                    instance = new RangeTaskRepository();
                }
            }
        }
        return instance;
    }


    /**
     * Returns before anything is written, because the update runs later on the disk executor and
     * any failure there is swallowed.
     */
    public void updateFilePath(String taskId, String newPath) {

        AppExecutors.getInstance().diskIO().execute(new UpdateFilePathRunnable(this,taskId, newPath));

    }

    private void doUpdateFilePath(String taskId, String newPath) {
            try {
                rangeTaskDatabase.rangeTaskDao().updatePath(taskId, newPath);
            } catch (Exception ignored) {
            }
    }

    public void updateETag(String taskId, String newETag) {


        AppExecutors.getInstance().diskIO().execute(new UpdateETagRunnable(this,taskId,newETag));

    }

    private void doUpdateETag(String taskId, String newETag) {
            try {
                rangeTaskDatabase.rangeTaskDao().updateETag(taskId, newETag);
            } catch (Exception ignored) {
            }
    }

    /**
     * Returns true as soon as an entry is a range task whose status is not 2; null or empty input
     * gives false. Example: [range task with status 2, non-range task with status 0] gives false,
     * while adding a range task with status 1 gives true.
     */
    public boolean hasRangeTask(List<HistoryEntity> historyEntities) {
        if (historyEntities == null) {
            return false;
        }
        for (HistoryEntity item : historyEntities) {
            if (item.isRangeTask() && item.getStatus() != 2) {
                return true;
            }
        }
        return false;
    }

    public void updatePathAndETag(String taskId, String newPath, String newETag) {


        AppExecutors.getInstance().diskIO().execute(new UpdatePathAndETagRunnable(this,taskId,newPath,newETag));

    }

    private void doUpdatePathAndETag(String taskId, String newPath, String newETag) {
            try {
                rangeTaskDatabase.rangeTaskDao().updatePathAndETag(taskId, newPath, newETag);
            } catch (Exception ignored) {
            }
    }

    /**
     * Both filters run on the caller's thread, so direction 1 entries and entries from the PC
     * device id are never queued. The conversion happens later on the disk thread, so it reads the
     * HistoryEntity as it is then, and happenTime is stamped at that moment.
     */
    public void addNewTask(HistoryEntity historyEntity) {
        if (historyEntity.getC_direction() == 1) {
            return;
        }
        if (isPcTask(historyEntity)) {
            return;
        }

        AppExecutors.getInstance().diskIO().execute(new AddNewTaskRunnable(this,historyEntity));

    }

    private void doAddNewTask(HistoryEntity historyEntity) {
            try {
                rangeTaskDatabase.rangeTaskDao().unionInsert(historyEntity2RangeTaskEntity(historyEntity));
            } catch (Exception ignored) {
            }
    }

    /**
     * The value passed in as sizeAlreadyDown reaches the DAO's updateFileSize as newFileSize.
     */
    public void updateFileSize(String taskId, long sizeAlreadyDown) {

        AppExecutors.getInstance().diskIO().execute(new UpdateFileSizeRunnable(this,taskId,sizeAlreadyDown));

    }

    private void doUpdateFileSize(String taskId, long newFileSize) {
            try {
                rangeTaskDatabase.rangeTaskDao().updateFileSize(taskId, newFileSize);
            } catch (Exception ignored) {
            }
    }

    /**
     * Removes the task row and all folder-state rows stored under the same task id.
     */
    public void deleteByTaskId(String taskId) {

        AppExecutors.getInstance().diskIO().execute(new DeleteByTaskIdRunnable(this,taskId));

    }

    /**
     * The two deletes sit in separate try blocks, so the folder rows are still removed even if
     * deleting the task row throws.
     */
    private void doDeleteByTaskId(String tId) {
        try {
            rangeTaskDatabase.rangeTaskDao().deleteByTaskId(tId);
        } catch (Exception ignored) {
        }
        // delete folder detail info
        try {
            rangeTaskDatabase.folderStateInfoDao().deleteByTaskId(tId);
        } catch (Exception ignored) {
        }
    }

    /**
     * Only direction 0 ids are collected, and this happens on the caller's thread, so a null list
     * throws here rather than on the executor. An empty result is still queued and passed to
     * deleteByTaskIds.
     */
    public void cancelAllOnlineFriendsTask(List<HistoryEntity> historyEntities) {
        List<String> taskIds = new ArrayList<>();
        for (HistoryEntity item : historyEntities) {
            if (item.getC_direction() == 0) {
                taskIds.add(item.getTaskid());
            }
        }
        AppExecutors.getInstance().diskIO().execute(new CancelAllOnlineFriendsTaskRunnable(this,taskIds));

    }

    private void doCancelAllOnlineFriendsTask(List<String> taskIds) {
            try {
                rangeTaskDatabase.rangeTaskDao().deleteByTaskIds(taskIds);
            } catch (Exception ignored) {
            }
    }

    public void updatePause(String taskId, int isPause) {

        AppExecutors.getInstance().diskIO().execute(new UpdatePauseRunnable(this,taskId,isPause));

    }

    private void doUpdatePause(String taskId, int isPause) {
            try {
                rangeTaskDatabase.rangeTaskDao().updatePause(taskId, isPause);
            } catch (Exception ignored) {
            }
    }

    /**
     * TextUtils.equals counts two nulls as equal, so an entity with no sender id matches if
     * HistoryEntity.pcDeviceId is also null.
     */
    public static boolean isPcTask(HistoryEntity entity) {
        return TextUtils.equals(entity.getS_device_id(), HistoryEntity.pcDeviceId);
    }

    /**
     * Fills only the shown fields. fileType is forced to 0, happenTime is the current time, and
     * every fx* field keeps its default.
     */
    private RangeTaskEntity historyEntity2RangeTaskEntity(HistoryEntity entity) {
        RangeTaskEntity rangeTaskEntity = new RangeTaskEntity();
        rangeTaskEntity.setFile_name(entity.getF_display_name());
        rangeTaskEntity.setCategory(entity.getF_category());
        rangeTaskEntity.setFile_path_provenance(entity.getS_f_path());
        rangeTaskEntity.setFile_path(entity.getF_path());
        rangeTaskEntity.setTotal_size(entity.getF_size());
        rangeTaskEntity.setTask_id(entity.getTaskid());
        rangeTaskEntity.setDevice_id_from(entity.getS_device_id());
        rangeTaskEntity.setFile_type(0);
        rangeTaskEntity.setRangeVersion(entity.getRangVersion());
        rangeTaskEntity.setFolder_info(entity.getFolder_info());

        rangeTaskEntity.setApk_pkg_name(entity.getF_pkg_name());
        rangeTaskEntity.setApk_version_code(entity.getF_version_code());
        rangeTaskEntity.setIcon_url(entity.getF_icon_url());

        rangeTaskEntity.setS_opn(entity.getS_opn());
        rangeTaskEntity.setSender_brand(entity.getS_brand());
        rangeTaskEntity.setSender_model(entity.getS_model());

        rangeTaskEntity.setHappen_time(System.currentTimeMillis());

        return rangeTaskEntity;
    }


    /**
     * The returned LiveData has no value at first. It is set later on the main thread, once the
     * background load finishes or fails.
     */
    public LiveData<List<HistoryEntity>> restoreTasks(String friendDeviceId) {
        MutableLiveData<List<HistoryEntity>> restoreTaskLiveData = new MutableLiveData<>();
        AppExecutors.getInstance().localWorkIO().execute(new RestoreTasksRunnable(this,friendDeviceId,restoreTaskLiveData));
        return restoreTaskLiveData;
    }

    /**
     * LiveData.setValue must run on the main thread, which is why this is reached only through
     * RestoreSuccessRunnable on the main-thread executor.
     */
    private static void postRestoredTasks (MutableLiveData<List<HistoryEntity>> restoreTaskLiveData,List<HistoryEntity> restoredTasks) {
        restoreTaskLiveData.setValue(restoredTasks);
    }

    private static void postEmptyTasks (MutableLiveData<List<HistoryEntity>> restoreTaskLiveData) {
        restoreTaskLiveData.setValue(new ArrayList<>());
    }

    /**
     * Any exception during loading or conversion, including one from a missing friend, is caught
     * here and answered with an empty list. That way the observer gets a list in both cases.
     */
    private void doRestoreTasks(String friendDeviceId,MutableLiveData<List<HistoryEntity>> restoreTaskLiveData) {
        try {
            List<RangeTaskEntity> rangeTaskEntities = loadNeedRangeTasksByFriendDeviceId(friendDeviceId);
            List<HistoryEntity> historyEntityList = rangeTaskEntitiesToHistoryEntities(friendDeviceId,rangeTaskEntities);
            AppExecutors.getInstance().mainThread().execute(new RestoreSuccessRunnable(restoreTaskLiveData,historyEntityList));
        } catch (Exception e) {
            AppExecutors.getInstance().mainThread().execute(new RestoreEmptyRunnable(restoreTaskLiveData));
        }

    }

    /**
     * If the client is unknown, or getSupportRange() is not exactly the string "true" (the
     * comparison is case-sensitive), an empty list is returned and the database is never queried.
     */
    private List<RangeTaskEntity> loadNeedRangeTasksByFriendDeviceId(String friendDeviceId) {
        ClientInfo clientInfo = ClientManager.getInstance().getClientById(friendDeviceId);
        if (clientInfo != null && TextUtils.equals("true",clientInfo.getSupportRange())) {
            return rangeTaskDatabase.rangeTaskDao().loadAllSync(friendDeviceId,0);
        }
        return new ArrayList<>();
    }

    /**
     * && binds tighter than ||, so this reads as (path non-empty and starts with rootFolder) or
     * path empty. With root "/r": "/r/x.mp4" passes, "/s/x.mp4" fails, and an empty or null path
     * passes. The prefix test is on plain strings, so "/rx/y" also passes for root "/r".
     */
    private boolean checkRangeTaskCanContinue(String taskFilePath, String rootFolder) {
        return !TextUtils.isEmpty(taskFilePath) && taskFilePath.startsWith(rootFolder) || TextUtils.isEmpty(taskFilePath);
    }

    private List<HistoryEntity> rangeTaskEntitiesToHistoryEntities(String friendDeviceId, List<RangeTaskEntity> rangeTaskEntities) {
        List<HistoryEntity> historyEntities = new ArrayList<>();

        if (rangeTaskEntities == null || rangeTaskEntities.isEmpty()) {
            return historyEntities;
        }

        // The root path is read once and used as the prefix test for every row.
        String currentBralaroRootPath = FileManager.getInstance().getBralaroRootPath();

        // friend is looked up once and then used without a null check for each kept row. If it is
        // null, the first kept row throws, and doRestoreTasks turns that into an empty result.
        ClientInfo friend = ClientManager.getInstance().getClientById(friendDeviceId);

        for (RangeTaskEntity item : rangeTaskEntities) {
            if (AppLogger.enabled) {
                AppLogger.d("AdTopDataRepository", "need range file path:" + item.getFile_path() + ",current saved root path:" + currentBralaroRootPath);
            }

            // Rows whose saved file path is outside the current root folder are left out of the
            // restored list, but they are not deleted.
            if (!checkRangeTaskCanContinue(item.getFile_path(), currentBralaroRootPath)) {
                continue;
            }

            HistoryEntity history = new HistoryEntity();
            history.setF_path(item.getFile_path());
            history.setChat_time();
            history.setF_category(item.getCategory());
            history.setF_display_name(item.getFile_name());
            history.setS_f_path(item.getFile_path_provenance());
            // Restored entries start fresh: direction 0, status 0, unchecked, with start and
            // finish times of 0. Progress comes only from the folder-state rows added further
            // down.
            history.setC_direction(0);
            history.setF_size(item.getTotal_size());
            history.setF_size_str(Formatter.formatFileSize(AppContext.getInstance(), history.getF_size()));

            history.setS_name(friend.getNickname());
            history.setS_ip(friend.getIp());
            history.setS_device_id(friendDeviceId);
            history.setStatus(0);

            history.setF_pkg_name(item.getApk_pkg_name());
            history.setF_version_code(item.getApk_version_code());

            String folderInfo = item.getFolder_info();

            // Normalizes an empty folder-info string to null, so an empty string and a missing
            // value reach HistoryEntity the same way.
            if (TextUtils.isEmpty(folderInfo)) {
                folderInfo = null;
            }

            history.setFolder_info(folderInfo);

            history.setR_name(AdConfig.getNickname());
            history.setChecked(false);
            history.setC_start_time(0);
            history.setC_finish_time(0);

            // This runs before the row's range version, task id, brand, model, icon and opn are
            // set. Those later setters override anything this call wrote to the same fields.
            ShareMessage.installSenderInfoFromOnlineFriendByConnectRequest(history, friend);

            history.setRangVersion(item.getRangeVersion());

            history.setTaskid(item.getTask_id());

            //extra
            history.setS_brand(item.getSender_brand());
            history.setS_model(item.getSender_model());

            history.setF_icon_url(item.getIcon_url());

            history.setRangeTask(true);
            history.setS_opn(item.getS_opn());

            // Must run after setTaskid(), since it reads the task id back from history to look up
            // that task's folder rows.
            initAllFolderStateInfoAndUpdateInfoItem(history.getTaskid(), history);

            historyEntities.add(history);
        }
        return historyEntities;
    }

    /**
     * Sums progress over the task's folder rows. A downloaded row adds its recorded child size and
     * counts as finished; any other row adds the current on-disk size of its real path. Example: A
     * downloaded with 100, B downloaded with 50, C pending with 30 bytes on disk gives finished
     * size 180, finished count 2 and contained count 3. With no rows, history is left unchanged.
     */
    private void initAllFolderStateInfoAndUpdateInfoItem(String taskId, HistoryEntity history) {
        List<FolderStateInfo> allFolderStateInfoByTaskId = getFolderStateInfosByTaskId(taskId);
        if (allFolderStateInfoByTaskId != null && !allFolderStateInfoByTaskId.isEmpty()) {
            LinkedHashMap<String, FolderStateInfo> folderDetailsMap = new LinkedHashMap<>();
            long finishedSize = 0;
            int finishedFilesCount = 0;
            for (FolderStateInfo item : allFolderStateInfoByTaskId) {

                //update progress of this task
                if (item.isDownloaded()) {
                    finishedSize += item.getChild_file_size();
                    finishedFilesCount += 1;
                }else {
                    finishedSize += FileManager.getInstance().getFileSize(item.getReal_path());
                }

                // The LinkedHashMap keeps rows in the order the DAO returned them, keyed by each
                // row's _key.
                folderDetailsMap.put(item.get_key(), item);
            }
            //update progress of this task
            history.setFinished_size(finishedSize);
            history.setFolderDetailInfos(folderDetailsMap);
            history.setFolder_finished_files_count(finishedFilesCount);
            history.setFolder_contains_files_count(allFolderStateInfoByTaskId.size());
        }
    }

    /**
     * Returns the first value, in map iteration order, whose relative path ends with the given
     * string. A null map gives null. The match is a plain string suffix, so "b.txt" matches both
     * "x/b.txt" and "ab.txt".
     */
    public FolderStateInfo findTheFolderInfoByPath(Map<String, FolderStateInfo> allFolderDetailInfoMap, String path) {
        if (allFolderDetailInfoMap != null) {
            for (FolderStateInfo item : allFolderDetailInfoMap.values()) {
                if (item.getRelative_path().endsWith(path)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * A database error gives an empty list, which the caller treats the same as a task with no
     * folder rows.
     */
    private List<FolderStateInfo> getFolderStateInfosByTaskId(String taskId) {
        try {
            return rangeTaskDatabase.folderStateInfoDao().loadAllSync(taskId);
        }catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Only the map's values are saved; the keys play no part in the insert.
     */
    public void saveFolderStateInfo(Map<String, FolderStateInfo> infoMap) {

        AppExecutors.getInstance().diskIO().execute(new SaveFolderStateInfoRunnable(this,infoMap));

    }

    private void doSaveFolderStateInfo(Map<String, FolderStateInfo> infoMap) {
        try {
            // The values are copied into a new list when the write runs on the disk thread, so the
            // caller's map is read at that point rather than when saveFolderStateInfo was called.
            rangeTaskDatabase.folderStateInfoDao().insert(new ArrayList<>(infoMap.values()));
        } catch (Exception ignored) {
        }
    }

    /**
     * The in-memory flag is set at once on the caller's thread. Readers of source see the new
     * state even before the queued write runs, or if that write later fails silently.
     */
    public void updateFolderDetailInfoDownloaded(FolderStateInfo source, boolean isDownloaded) {
        source.setDownloaded(isDownloaded);

        AppExecutors.getInstance().diskIO().execute(new UpdateFolderDetailInfoDownloadedRunnable(this,source,isDownloaded));

    }

    /**
     * The row is found by source.get_key(). The same key-based lookup is used by the file size,
     * ETag and real path updates below.
     */
    private void doUpdateFolderDownloaded(FolderStateInfo source, boolean isDownloaded) {
        try {
            rangeTaskDatabase.folderStateInfoDao().updateDownloadedState(source.get_key(), isDownloaded);
        } catch (Exception ignored) {
        }
    }

    /**
     * Like the other folder-state updates, this changes source right away and persists the new
     * value asynchronously.
     */
    public void updateFolderDetailInfoFileSize(FolderStateInfo source, long currentFileSize) {
        source.setChild_file_size(currentFileSize);

        AppExecutors.getInstance().diskIO().execute(new UpdateFolderDetailInfoFileSizeRunnable(this,source,currentFileSize));

    }

    private void doUpdateFolderFileSize(FolderStateInfo source, long currentFileSize) {
        try {
            rangeTaskDatabase.folderStateInfoDao().updateFileSize(source.get_key(), currentFileSize);
        } catch (Exception ignored) {
        }
    }

    public void updateFolderDetailInfoETag(FolderStateInfo source, String eTag) {
        source.setE_tag(eTag);

        AppExecutors.getInstance().diskIO().execute(new UpdateFolderDetailInfoETagRunnable(this,source,eTag));

    }

    private void doUpdateFolderETag(FolderStateInfo source, String eTag) {
        try {
            rangeTaskDatabase.folderStateInfoDao().updateETag(source.get_key(), eTag);
        } catch (Exception ignored) {
        }
    }

    public void updateFolderDetailInfoRealPath(FolderStateInfo source, String realPath) {
        source.setReal_path(realPath);

        AppExecutors.getInstance().diskIO().execute(new UpdateFolderDetailInfoRealPathRunnable(this,source,realPath));

    }

    private void doUpdateFolderRealPath(FolderStateInfo source, String realPath) {
        try {
            rangeTaskDatabase.folderStateInfoDao().updateRealPath(source.get_key(), realPath);
        } catch (Exception ignored) {
        }
    }

    /**
     * Expects a JSON object of string to string and sorts its keys as strings to fix the order.
     * Example: keys "2", "10", "1" sort to "1", "10", "2", so the paths come out in that order.
     * Null or malformed input, which makes originMap null or makes the parse throw, gives an empty
     * map.
     */
    public LinkedHashMap<String, FolderStateInfo> createFolderDetailInfoListFromFolderInfo(String taskId, String folderInfoJson) {
        LinkedHashMap<String, FolderStateInfo> result = new LinkedHashMap<>();

        try {

            Map<String, String> originMap = new Gson().fromJson(folderInfoJson, new TypeToken<Map<String, String>>() {
            }.getType());

            List<String> sortKeys = new ArrayList<>(originMap.keySet());
            Collections.sort(sortKeys);
            value2Entity(taskId, result, originMap, sortKeys);
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * Each JSON value becomes one relative path under a new id from IdGenerator. The result is
     * keyed by that generated id, not by the JSON key, so parsing the same JSON twice gives
     * different keys. Each entry starts with size 0, an empty ETag and not downloaded.
     */
    private static void value2Entity(String taskId, LinkedHashMap<String, FolderStateInfo> result, Map<String, String> originMap, List<String> sortKeys) {
        for (String key : sortKeys) {
            String path = originMap.get(key);
            FolderStateInfo info = new FolderStateInfo();
            String id = IdGenerator.create();
            info.set_key(id);
            info.setT_id(taskId);
            info.setRelative_path(path);

            info.setChild_file_size(0);
            info.setE_tag("");
            info.setDownloaded(false);
            result.put(info.get_key(), info);
        }
    }

    /**
     * Groups tasks by sender IP and sends one message per IP. A send that throws for one IP is
     * logged and the remaining groups are still sent; nothing is reported to the caller.
     */
    public void sendNeedRangeDownloadTasksToSender(List<HistoryEntity> historyEntityList) {
        try {
            // A null sender IP is a valid HashMap key, so entries without an IP are grouped
            // together and sent with a null ip.
            Map<String, List<HistoryEntity>> entityMap = new HashMap<>();
            for (HistoryEntity item : historyEntityList) {
                List<HistoryEntity> temp;
                if (entityMap.containsKey(item.getS_ip())) {
                    temp = entityMap.get(item.getS_ip());
                } else {
                    temp = new ArrayList<>();
                    entityMap.put(item.getS_ip(), temp);
                }
                temp.add(item);
            }

            // HashMap iteration order is unspecified, so the order in which the IP groups are sent
            // is not fixed.
            for (String ip : entityMap.keySet()) {
                List<HistoryEntity> list = entityMap.get(ip);
                if (list.size() > 0) {
                    try {
                        // Each group is turned into one ShareMessage, serialized with Gson, and
                        // passed as the payload for that IP.
                        SharedFileUrls.sendNeedRangeDownloadTasksToSender(ip, new Gson().toJson(ShareMessage.fromFileInformationForRangeTasks(list)));
                    } catch (Exception e) {
                        if (AppLogger.enabled) {
                            AppLogger.d("RangeTaskRepository", "send range tasks failed, ip:" + ip + "," + e);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }



    /**
     * Each queued task holds the repository through a WeakReference and does nothing if it has
     * been cleared. It forwards through a static run* helper, so the Runnable keeps no implicit
     * reference to an outer instance.
     */
    private static class AddNewTaskRunnable implements Runnable{
        private final WeakReference<RangeTaskRepository> rangeTaskRepositoryWeakReference;
        private final HistoryEntity historyEntity;
        public AddNewTaskRunnable(RangeTaskRepository repository,HistoryEntity historyEntity){
            this.rangeTaskRepositoryWeakReference=new WeakReference<>(repository);
            this.historyEntity=historyEntity;
        }
        @Override
        public void run() {
            RangeTaskRepository taskRepository=rangeTaskRepositoryWeakReference.get();
            if (taskRepository==null){
                return;
            }

            runAddNewTask(taskRepository,historyEntity);
        }
    }
    /**
     * Same pattern: the task id is captured at construction, and both deletes run on the disk
     * thread.
     */
    private static class DeleteByTaskIdRunnable implements Runnable{
        private final WeakReference<RangeTaskRepository> rangeTaskRepositoryWeakReference;
        private final String tId;

        public DeleteByTaskIdRunnable(RangeTaskRepository repository,String tId){
            this.rangeTaskRepositoryWeakReference=new WeakReference<>(repository);
            this.tId=tId;
        }
        @Override
        public void run() {
            RangeTaskRepository rangeTaskRepository=rangeTaskRepositoryWeakReference.get();
            if (rangeTaskRepository==null){
                return;
            }

            runDeleteByTaskId(rangeTaskRepository,tId);
        }
    }
    /**
     * Holds the id list built on the caller's thread, not the HistoryEntity list.
     */
    private static class CancelAllOnlineFriendsTaskRunnable implements Runnable{
        private final WeakReference<RangeTaskRepository> rangeTaskRepositoryWeakReference;
        private final List<String> taskIds;

        public CancelAllOnlineFriendsTaskRunnable(RangeTaskRepository taskRepository,List<String> taskIds){
            this.rangeTaskRepositoryWeakReference=new WeakReference<>(taskRepository);
            this.taskIds=taskIds;
        }

        @Override
        public void run() {
            RangeTaskRepository rangeTaskRepository=rangeTaskRepositoryWeakReference.get();
            if (rangeTaskRepository==null){
                return;
            }

            runCancelAllOnlineFriendsTask(rangeTaskRepository,taskIds);
        }
    }
    /**
     * The pause value is captured at construction and written as is.
     */
    private static class UpdatePauseRunnable implements Runnable{
        private final WeakReference<RangeTaskRepository> rangeTaskRepositoryWeakReference;
        private final String taskId;
        private final int isPause;

        public UpdatePauseRunnable(RangeTaskRepository taskRepository,String taskId,int isPause){
            this.rangeTaskRepositoryWeakReference=new WeakReference<>(taskRepository);
            this.taskId=taskId;
            this.isPause=isPause;
        }
        @Override
        public void run() {
            RangeTaskRepository rangeTaskRepository=rangeTaskRepositoryWeakReference.get();
            if (rangeTaskRepository==null){
                return;
            }
            runUpdatePause(rangeTaskRepository,taskId,isPause);
        }
    }
    private static class UpdatePathAndETagRunnable implements Runnable{
        private final WeakReference<RangeTaskRepository> rangeTaskRepositoryWeakReference;
        private final String taskId;
        private final String newPath;
        private final String newETag;

        public UpdatePathAndETagRunnable(RangeTaskRepository repository,String taskId,String newPath,String newETag){
            this.rangeTaskRepositoryWeakReference=new WeakReference<>(repository);
            this.taskId=taskId;
            this.newPath=newPath;
            this.newETag=newETag;
        }

        @Override
        public void run() {
            RangeTaskRepository rangeTaskRepository=rangeTaskRepositoryWeakReference.get();
            if (rangeTaskRepository==null){
                return;
            }

            runUpdatePathAndETag(rangeTaskRepository,taskId,newPath,newETag);
        }
    }
    private static class UpdateETagRunnable implements Runnable{
        private final WeakReference<RangeTaskRepository> rangeTaskRepositoryWeakReference;
        private final String taskId;
        private final String newETag;
        public UpdateETagRunnable(RangeTaskRepository taskRepository,String taskId,String newETag){
            this.rangeTaskRepositoryWeakReference=new WeakReference<>(taskRepository);
            this.taskId=taskId;
            this.newETag=newETag;
        }

        @Override
        public void run() {
            RangeTaskRepository rangeTaskRepository=rangeTaskRepositoryWeakReference.get();
            if (rangeTaskRepository==null){
                return;
            }

            runUpdateETag(rangeTaskRepository,taskId,newETag);
        }
    }
    private static class UpdateFileSizeRunnable implements Runnable{
        private final WeakReference<RangeTaskRepository> rangeTaskRepositoryWeakReference;
        private final String taskId;
        private final long sizeAlreadyDown;
        public UpdateFileSizeRunnable(RangeTaskRepository repository,String taskId,long sizeAlreadyDown){
            this.rangeTaskRepositoryWeakReference=new WeakReference<>(repository);
            this.taskId=taskId;
            this.sizeAlreadyDown=sizeAlreadyDown;
        }
        @Override
        public void run() {
            RangeTaskRepository rangeTaskRepository=rangeTaskRepositoryWeakReference.get();
            if (rangeTaskRepository==null){
                return;
            }

            runUpdateFileSize(rangeTaskRepository,taskId,sizeAlreadyDown);
        }
    }
    private static class UpdateFilePathRunnable implements Runnable{
        private final WeakReference<RangeTaskRepository> rangeTaskRepositoryWeakReference;
        private final String taskId;
        private final String newPath;
        public UpdateFilePathRunnable(RangeTaskRepository rangeTaskRepository,String taskId,String newPath){
            this.rangeTaskRepositoryWeakReference=new WeakReference<>(rangeTaskRepository);
            this.taskId=taskId;
            this.newPath=newPath;
        }
        @Override
        public void run() {
            RangeTaskRepository rangeTaskRepository=rangeTaskRepositoryWeakReference.get();
            if (rangeTaskRepository==null){
                return;
            }

            runUpdateFilePath(rangeTaskRepository,taskId,newPath);
        }
    }
    /**
     * Runs on the local-work executor, not the disk executor used by the write tasks.
     */
    private static class RestoreTasksRunnable implements Runnable{
        private final WeakReference<RangeTaskRepository> rangeTaskRepositoryWeakReference;
        private final String friendDeviceId;
        private final MutableLiveData<List<HistoryEntity>> restoreTaskLiveData;

        public RestoreTasksRunnable(RangeTaskRepository repository,String friendDeviceId,MutableLiveData<List<HistoryEntity>> taskLiveData){
            this.rangeTaskRepositoryWeakReference=new WeakReference<>(repository);
            this.friendDeviceId=friendDeviceId;
            this.restoreTaskLiveData=taskLiveData;
        }
        @Override
        public void run() {
            RangeTaskRepository repository=rangeTaskRepositoryWeakReference.get();
            if (repository==null){
                return;
            }

            runRestoreTasks(repository,friendDeviceId,restoreTaskLiveData);
        }
    }
    /**
     * Posted to the main thread, because setting a LiveData value there is required.
     */
    private static class RestoreEmptyRunnable implements Runnable{
        private final MutableLiveData<List<HistoryEntity>> restoreTaskLiveData;

        public RestoreEmptyRunnable(MutableLiveData<List<HistoryEntity>> restoreTaskLiveData){
            this.restoreTaskLiveData=restoreTaskLiveData;
        }

        @Override
        public void run() {
            postEmptyTasks(restoreTaskLiveData);
        }
    }
    /**
     * Carries the converted list from the worker thread to the main thread, where the LiveData
     * value is set.
     */
    private static class RestoreSuccessRunnable implements Runnable{
        private final MutableLiveData<List<HistoryEntity>> restoreTaskLiveData;
        private final List<HistoryEntity> historyEntityList;

        public RestoreSuccessRunnable(MutableLiveData<List<HistoryEntity>> restoreTaskLiveData,List<HistoryEntity> historyEntityList){
            this.restoreTaskLiveData=restoreTaskLiveData;
            this.historyEntityList=historyEntityList;
        }

        @Override
        public void run() {
            postRestoredTasks(restoreTaskLiveData,historyEntityList);
        }
    }
    /**
     * Holds the caller's map itself; its values are copied into a list only when the write runs.
     */
    private static class SaveFolderStateInfoRunnable implements Runnable{
        private final WeakReference<RangeTaskRepository> rangeTaskRepositoryWeakReference;
        private final Map<String, FolderStateInfo> infoMap;

        public SaveFolderStateInfoRunnable(RangeTaskRepository taskRepository,Map<String, FolderStateInfo> infoMap){
            this.rangeTaskRepositoryWeakReference=new WeakReference<>(taskRepository);
            this.infoMap=infoMap;
        }

        @Override
        public void run() {
            RangeTaskRepository rangeTaskRepository=rangeTaskRepositoryWeakReference.get();
            if (rangeTaskRepository==null){
                return;
            }

            runSaveFolderStateInfo(rangeTaskRepository,infoMap);
        }
    }
    /**
     * source is held strongly, and its key is read when the write runs. The flag value was
     * captured at construction, while source's own flag was already set on the caller's thread.
     */
    private static class UpdateFolderDetailInfoDownloadedRunnable implements Runnable{
        private final WeakReference<RangeTaskRepository> rangeTaskRepositoryWeakReference;
        private final FolderStateInfo source;
        private final boolean isDownloaded;

        public UpdateFolderDetailInfoDownloadedRunnable(RangeTaskRepository taskRepository,FolderStateInfo source,boolean isDownloaded){
            this.rangeTaskRepositoryWeakReference=new WeakReference<>(taskRepository);
            this.source=source;
            this.isDownloaded=isDownloaded;
        }
        @Override
        public void run() {
            RangeTaskRepository rangeTaskRepository=rangeTaskRepositoryWeakReference.get();
            if (rangeTaskRepository==null){
                return;
            }

            runUpdateFolderDownloaded(rangeTaskRepository,source,isDownloaded);
        }
    }
    private static class UpdateFolderDetailInfoFileSizeRunnable implements Runnable{
        private final WeakReference<RangeTaskRepository> rangeTaskRepositoryWeakReference;
        private final FolderStateInfo source;
        private final long currentFileSize;

        public UpdateFolderDetailInfoFileSizeRunnable(RangeTaskRepository taskRepository,FolderStateInfo source,long currentFileSize){
            this.rangeTaskRepositoryWeakReference=new WeakReference<>(taskRepository);
            this.source=source;
            this.currentFileSize=currentFileSize;
        }
        @Override
        public void run() {
            RangeTaskRepository rangeTaskRepository=rangeTaskRepositoryWeakReference.get();
            if (rangeTaskRepository==null){
                return;
            }

            runUpdateFolderFileSize(rangeTaskRepository,source,currentFileSize);
        }
    }
    private static class UpdateFolderDetailInfoETagRunnable implements Runnable{
        private final WeakReference<RangeTaskRepository> rangeTaskRepositoryWeakReference;
        private final FolderStateInfo source;
        private final String eTag;

        public UpdateFolderDetailInfoETagRunnable(RangeTaskRepository taskRepository,FolderStateInfo source,String eTag){
            this.rangeTaskRepositoryWeakReference=new WeakReference<>(taskRepository);
            this.source=source;
            this.eTag=eTag;
        }
        @Override
        public void run() {
            RangeTaskRepository rangeTaskRepository=rangeTaskRepositoryWeakReference.get();
            if (rangeTaskRepository==null){
                return;
            }

            runUpdateFolderETag(rangeTaskRepository,source,eTag);
        }
    }
    private static class UpdateFolderDetailInfoRealPathRunnable implements Runnable{
        private final WeakReference<RangeTaskRepository> rangeTaskRepositoryWeakReference;
        private final FolderStateInfo source;
        private final String realPath;

        public UpdateFolderDetailInfoRealPathRunnable(RangeTaskRepository taskRepository,FolderStateInfo source,String realPath){
            this.rangeTaskRepositoryWeakReference=new WeakReference<>(taskRepository);
            this.source=source;
            this.realPath=realPath;
        }
        @Override
        public void run() {
            RangeTaskRepository rangeTaskRepository=rangeTaskRepositoryWeakReference.get();
            if (rangeTaskRepository==null){
                return;
            }

            runUpdateFolderRealPath(rangeTaskRepository,source,realPath);
        }
    }

    /**
     * These static helpers are the only way the nested Runnables reach the private do* methods.
     * Each one simply forwards its arguments.
     */
    private static void runAddNewTask(RangeTaskRepository rangeTaskRepository, HistoryEntity historyEntity) {
        rangeTaskRepository.doAddNewTask(historyEntity);
    }

    private static void runUpdateFilePath(RangeTaskRepository rangeTaskRepository, String taskId, String newPath) {
        rangeTaskRepository.doUpdateFilePath(taskId,newPath);
    }

    private static void runRestoreTasks (RangeTaskRepository rangeTaskRepository,String friendDeviceId,MutableLiveData<List<HistoryEntity>> taskLiveData){
        rangeTaskRepository.doRestoreTasks(friendDeviceId,taskLiveData);
    }

    private static void runUpdateFileSize(RangeTaskRepository rangeTaskRepository, String taskId, long sizeAlreadyDown) {
        rangeTaskRepository.doUpdateFileSize(taskId,sizeAlreadyDown);
    }

    private static void runUpdateETag(RangeTaskRepository rangeTaskRepository, String taskId, String newETag) {
        rangeTaskRepository.doUpdateETag(taskId,newETag);
    }

    private static void runUpdatePathAndETag(RangeTaskRepository rangeTaskRepository, String taskId,String newPath,String newETag) {
        rangeTaskRepository.doUpdatePathAndETag(taskId,newPath,newETag);
    }

    private static void runUpdatePause(RangeTaskRepository rangeTaskRepository, String taskId, int isPause) {
        rangeTaskRepository.doUpdatePause(taskId,isPause);
    }

    private static void runCancelAllOnlineFriendsTask(RangeTaskRepository rangeTaskRepository,List<String> taskIds) {
        rangeTaskRepository.doCancelAllOnlineFriendsTask(taskIds);
    }

    private static void runSaveFolderStateInfo(RangeTaskRepository rangeTaskRepository,Map<String, FolderStateInfo> infoMap){
        rangeTaskRepository.doSaveFolderStateInfo(infoMap);
    }

    private static void runUpdateFolderDownloaded(RangeTaskRepository rangeTaskRepository,FolderStateInfo item,boolean isDownloaded){
        rangeTaskRepository.doUpdateFolderDownloaded(item,isDownloaded);
    }

    private static void runUpdateFolderFileSize(RangeTaskRepository rangeTaskRepository,FolderStateInfo item,long currentFileSize){
        rangeTaskRepository.doUpdateFolderFileSize(item,currentFileSize);
    }

    private static void runUpdateFolderETag(RangeTaskRepository rangeTaskRepository,FolderStateInfo item,String eTag){
        rangeTaskRepository.doUpdateFolderETag(item,eTag);
    }

    private static void runUpdateFolderRealPath(RangeTaskRepository rangeTaskRepository,FolderStateInfo item,String realPath){
        rangeTaskRepository.doUpdateFolderRealPath(item,realPath);
    }

    /**
     * Forwards to doDeleteByTaskId, which removes both the task row and its folder-state rows.
     */
    private static void runDeleteByTaskId(RangeTaskRepository rangeTaskRepository, String tId) {
        rangeTaskRepository.doDeleteByTaskId(tId);
    }
}
