/*
 * A Handler that passes each message to a callback it holds only weakly, so the handler does not
 * keep the callback alive. Once the callback has been collected, incoming messages are dropped.
 */
package cn.bralaro.topapp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class WeakCallbackHandler extends Handler {

    public WeakReference<MessageCallback> callback;

    public WeakCallbackHandler(Looper looper, MessageCallback callback) {
        super(looper);
        this.callback = new WeakReference<>(callback);
    }

    /**
     * Without an explicit Looper, the Handler binds to the calling thread's Looper.
     */
    public WeakCallbackHandler(MessageCallback callback) {
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        MessageCallback messageCallback = this.callback.get();
        if (messageCallback != null) {
            messageCallback.handleMessage(msg);
        }
    }

    public interface MessageCallback {
        void handleMessage(Message message);
    }
}
