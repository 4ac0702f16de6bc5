package clients;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.transfer.ClientInfo;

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
    }

    public void removeClient(String deviceId) {
        clients.remove(deviceId);
    }

    /** The connected peer with this device id, null when it is disconnected. */
    public ClientInfo getClientById(String deviceId) {
        return deviceId == null ? null : clients.get(deviceId);
    }
}
