package clients;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download.db.RangeTaskRepository;
import app.entity.HistoryEntity;
import app.transfer.ClientInfo;
import cn.bralaro.core.phone.waiter.ShareMessage;
import core.AppContext;
import download.FileDownloadTask;
import download.SharedFileUrls;
import executor.AppExecutors;
import logging.AppLogger;
import tasks.TaskRepository;
import util.IdGenerator;

/**
 * The peers connected now, by device id (their imei field); a peer that is gone is no longer found.
 */
public class ClientManager {

    private static final ClientManager instance = new ClientManager();

    private final Map<String, ClientInfo> clients = new ConcurrentHashMap<>();

    public static ClientManager getInstance() {
        return instance;
    }

    /** Whether the peer takes an app bundle (split APKs) as one item. */
    public static boolean supportAab(ClientInfo clientInfo) {
        return clientInfo != null && clientInfo.isS_supportAab();
    }

    public void addClient(ClientInfo clientInfo) {
        clients.put(clientInfo.getImei(), clientInfo);
        AppExecutors.getInstance().mainThread().execute(() -> resumeRangeTasks(clientInfo.getImei()));
    }

    /** A peer that comes back resumes the downloads from it that were left unfinished. */
    private void resumeRangeTasks(String deviceId) {
        LiveData<List<HistoryEntity>> restored = RangeTaskRepository.getInstance().restoreTasks(deviceId);
        restored.observeForever(new Observer<List<HistoryEntity>>() {
            @Override
            public void onChanged(List<HistoryEntity> tasks) {
                restored.removeObserver(this);
                List<HistoryEntity> resumed = new ArrayList<>();
                for (HistoryEntity task : tasks) {
                    // one that runs (or finished) in this run already goes on as it is
                    HistoryEntity known = TaskRepository.getInstance().getTask(task.getTaskid());
                    if (known == null || known.getStatus() == 3) {
                        TaskRepository.getInstance().addTask(task);
                        resumed.add(task);
                    }
                }
                // the sender, maybe started again since, is asked to share them before they are fetched
                AppExecutors.getInstance().localWorkIO().execute(() -> {
                    RangeTaskRepository.getInstance().sendNeedRangeDownloadTasksToSender(resumed);
                    for (HistoryEntity task : resumed) AppExecutors.getInstance().localWorkIO().execute(new FileDownloadTask(AppContext.getInstance(), task));
                });
            }
        });
    }

    /**
     * Joins the sender at ip (from its QR link): introduces this device to the sender's server, keeps the sender as
     * a peer (which resumes the downloads left from it) and downloads the files that it offers. False when the
     * sender can't be reached.
     */
    public boolean join(String ip) {
        try {
            Gson gson = new Gson();
            JsonObject answer = SharedFileUrls.connectToSender(ip, gson.toJson(ClientInfo.mine(SharedFileUrls.serverIp(), IdGenerator.create())));
            ClientInfo sender = gson.fromJson(answer.get("client"), ClientInfo.class);
            sender.setIp(ip);
            addClient(sender);
            List<ShareMessage> files = gson.fromJson(answer.get("files"), new TypeToken<List<ShareMessage>>() {
            }.getType());
            for (ShareMessage file : files) {
                TaskRepository.getInstance().download(file.toReceivedTask(sender));
            }
            return true;
        } catch (IOException | RuntimeException e) {
            AppLogger.e("ClientManager", "can't join " + ip, e);
            return false;
        }
    }

    public void removeClient(String deviceId) {
        clients.remove(deviceId);
    }

    /** The connected peer with this device id, null when it is disconnected. */
    public ClientInfo getClientById(String deviceId) {
        return deviceId == null ? null : clients.get(deviceId);
    }
}
