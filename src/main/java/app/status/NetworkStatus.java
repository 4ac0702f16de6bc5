package app.status;

/**
 * The state of a load from the network: loaded, or failed with a message.
 */
public class NetworkStatus {

    public final boolean loaded;

    public final String message;

    private NetworkStatus(boolean loaded, String message) {
        this.loaded = loaded;
        this.message = message;
    }

    public static NetworkStatus LOADED() {
        return new NetworkStatus(true, null);
    }

    public static NetworkStatus ERROR(String message) {
        return new NetworkStatus(false, message);
    }
}
