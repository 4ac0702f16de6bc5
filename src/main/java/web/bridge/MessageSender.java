/*
 * Sends string data, optionally with a ResponseCallback that receives reply data.
 */
package web.bridge;

public interface MessageSender {
    void send(String data);
    void send(String data, ResponseCallback responseCallback);
}
