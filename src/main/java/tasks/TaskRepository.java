package tasks;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.db.adapters.HistoryDao;
import app.download.db.FolderStateInfo;
import app.download.db.RangeTaskRepository;
import app.entity.HistoryEntity;
import cn.bralaro.arch.db.HistoryDatabase;
import core.AppContext;
import download.FileDownloadTask;
import executor.AppExecutors;
import logging.AppLogger;

/**
 * The transfer tasks of this run by task id, both directions: the records that a download updates (the same objects
 * that the screens show) and that the file server serves. A received task is written to HistoryDatabase's
 * new_history once it finished, a sent one once it is offered; a started one is kept in the range table so that it
 * can be resumed.
 */
public class TaskRepository {

    private static volatile TaskRepository instance;

    /** Received tasks, and apart from them the shared ones (the two sides of a transfer carry the same id). */
    private final Map<String, HistoryEntity> tasks = new ConcurrentHashMap<>();
    private final Map<String, HistoryEntity> sharedTasks = new ConcurrentHashMap<>();

    private final HistoryDao historyDao;

    private TaskRepository() {
        historyDao = HistoryDatabase.getInstance(AppContext.getInstance()).historyDao();
    }

    public static TaskRepository getInstance() {
        if (instance == null) {
            synchronized (TaskRepository.class) {
                if (instance == null) instance = new TaskRepository();
            }
        }
        return instance;
    }

    /** Keeps the task; a received one is recorded in the range table for a later resume. */
    public void addTask(HistoryEntity record) {
        if (record.getC_direction() == 0) {
            tasks.put(record.getTaskid(), record);
            RangeTaskRepository.getInstance().addNewTask(record);
        } else {
            sharedTasks.put(record.getTaskid(), record);
        }
    }

    /** A received task. */
    public HistoryEntity getTask(String taskId) {
        return taskId == null ? null : tasks.get(taskId);
    }

    /** A task that this device shares. */
    public HistoryEntity getSharedTask(String taskId) {
        return taskId == null ? null : sharedTasks.get(taskId);
    }

    /** Keeps the received task and downloads it in the background through a FileDownloadTask. */
    public void download(HistoryEntity record) {
        addTask(record);
        AppExecutors.getInstance().localWorkIO().execute(new FileDownloadTask(AppContext.getInstance(), record));
    }

    /**
     * A finished received task of the same sender (ip and session), sender path and size: first among this run's
     * tasks, then in new_history (whose records don't keep the ip or a folder's children).
     */
    public HistoryEntity findTaskFromFinishedTasks(String ip, String senderPath, String sessionId, long size) {
        for (HistoryEntity task : tasks.values()) {
            if (task.getStatus() == 2 && TextUtils.equals(ip, task.getS_ip())
                    && TextUtils.equals(senderPath, task.getS_f_path()) && TextUtils.equals(sessionId, task.getC_session_id())
                    && size == task.getF_size()) {
                return task;
            }
        }
        if (senderPath == null || sessionId == null) {
            return null;
        }
        return historyDao.findReceived(senderPath, sessionId, size);
    }

    /** A record kept in new_history of the path that this device sent to that peer; null if none. */
    public HistoryEntity findSentTask(String peerDeviceId, String path) {
        return peerDeviceId == null || path == null ? null : historyDao.findSent(peerDeviceId, path);
    }

    /** One more child of a folder is done; the task finishes with its last child. */
    public void folderOneChildFileFinished(String taskId) {
        HistoryEntity task = getTask(taskId);
        if (task == null) return;
        task.setFolder_finished_files_count(task.getFolder_finished_files_count() + 1);
        if (task.getFolder_finished_files_count() >= task.getFolder_contains_files_count()) {
            transferFinished(taskId);
        }
    }

    public void taskFailed(String taskId, int failureType) {
        HistoryEntity task = getTask(taskId);
        if (task == null) return;
        if (AppLogger.enabled) {
            AppLogger.d("TaskRepository", "task failed:" + taskId + ",type:" + failureType);
        }
        task.setFailure_type(failureType);
        task.setStatusWithEvent(3);
    }

    /** Status 2, the record kept in new_history, its range row dropped. */
    public void transferFinished(String taskId) {
        HistoryEntity task = getTask(taskId);
        if (task == null) return;
        task.setStatusWithEvent(2);
        RangeTaskRepository.getInstance().deleteByTaskId(taskId);
        save(task);
    }

    public void updateAppBundleBaseRelativePath(String taskId, String baseRelativePath) {
        HistoryEntity task = getTask(taskId);
        if (task == null) return;
        task.setAab_base_path(baseRelativePath);
    }

    public void updateFilePath(String taskId, String path) {
        HistoryEntity task = getTask(taskId);
        if (task == null) return;
        task.setF_path(path);
        RangeTaskRepository.getInstance().updateFilePath(taskId, path);
    }

    public void updateFolderDetailInfos(String taskId, LinkedHashMap<String, FolderStateInfo> detailInfos) {
        HistoryEntity task = getTask(taskId);
        if (task == null) return;
        task.setFolderDetailInfos(detailInfos);
        task.setFolder_contains_files_count(detailInfos.size());
    }

    public void updateMd5(String taskId, String md5) {
        HistoryEntity task = getTask(taskId);
        if (task == null) return;
        task.setF_md(md5);
    }

    /** Keeps the record in new_history (not on the main thread). */
    public void save(HistoryEntity task) {
        try {
            if (task.getId() == 0) {
                task.setId(historyDao.insert(task));
            } else {
                historyDao.update(task);
            }
        } catch (Exception e) {
            AppLogger.e("TaskRepository", "save history failed", e);
        }
    }
}
