package clients;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download.db.RangeTaskRepository;
import app.entity.HistoryEntity;
import app.transfer.ClientInfo;
import executor.AppExecutors;
import tasks.TaskRepository;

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
                for (HistoryEntity task : tasks) {
                    TaskRepository.getInstance().download(task);
                }
            }
        });
    }

    public void removeClient(String deviceId) {
        clients.remove(deviceId);
    }

    /** The connected peer with this device id, null when it is disconnected. */
    public ClientInfo getClientById(String deviceId) {
        return deviceId == null ? null : clients.get(deviceId);
    }
}
