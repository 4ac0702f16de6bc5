/*
 * Receives string data through onCallBack; MessageSender takes it as the reply callback.
 */
package web.bridge;

public interface ResponseCallback {
    void onCallBack(String data);
}
