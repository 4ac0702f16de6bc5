package cn.bralaro.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.AppLogger;
import web.bridge.BridgeMessage;
import web.bridge.BridgeWebViewClient;
import web.bridge.MessageSender;
import web.bridge.ResponseCallback;

/**
 * A WebView whose page and app exchange messages: the app's messages wait until the first page has finished
 * loading, then go to the page's script; the page's answers come back through scxender:// URLs to the
 * ResponseCallback of their message.
 */
public class BridgeWebView extends WebView implements MessageSender {

    /**
     * Prefix stripped in handlerReturnData; its length is where the callback key begins.
     */
    private static final String RETURN_URL = "scxender://return/";
    private static final String FETCH_QUEUE = "_fetchQueue";

    /**
     * Concurrent map because send may run on any thread while replies remove entries elsewhere.
     */
    private final Map<String, ResponseCallback> responseCallbacks = new ConcurrentHashMap<>();
    private List<BridgeMessage> startupMessage = new ArrayList<>();
    /**
     * Only incremented inside synchronized send, so two messages never share a counter value.
     */
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public synchronized List<BridgeMessage> getStartupMessage() {
        return startupMessage;
    }

    public synchronized void setStartupMessage(List<BridgeMessage> startupMessage) {
        this.startupMessage = startupMessage;
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public synchronized void send(String data, ResponseCallback responseCallback) {
        BridgeMessage m = new BridgeMessage();
        m.data = data;
        if (responseCallback != null) {
            // For example, the third callback gets "JAVA_CB_3_" plus the current milliseconds;
            // messages without a callback carry no id, and no answer is routed for them.
            m.callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(m.callbackId, responseCallback);
        }
        // While the list is non-null, messages only accumulate; once it is set to null, each send
        // dispatches at once.
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    public void dispatchMessage(BridgeMessage m) {
        String script = "WebViewJavascriptBridge._handleMessageFromNative(" + m.toJson() + ");";
        // evaluateJavascript must run on the UI thread, so calls from other threads are posted to
        // the view's message queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(() -> evaluateJavascript(script, null));
        }
    }

    /** The page has queued answers: it is asked for them, and hands them back as scxender://return/_fetchQueue/... */
    public void flushMessageQueue() {
        // Registered again on every flush under the fixed key, replacing any earlier one;
        // handlerReturnData removes it, so it fires once per flush.
        responseCallbacks.put(FETCH_QUEUE, data -> {
            for (BridgeMessage m : BridgeMessage.toList(data)) {
                // A reply without a responseId, or whose callback was already used, finds nothing
                // and is only logged.
                ResponseCallback callback = m.responseId == null ? null : responseCallbacks.remove(m.responseId);
                if (callback != null) {
                    callback.onCallBack(m.responseData);
                } else if (AppLogger.enabled) {
                    AppLogger.d("BridgeWebView", "no callback for message " + m.toJson());
                }
            }
        });
        evaluateJavascript("WebViewJavascriptBridge." + FETCH_QUEUE + "();", null);
    }

    /** url: scxender://return/FUNCTION/DATA, already URL-decoded. */
    public void handlerReturnData(String url) {
        String rest = url.substring(RETURN_URL.length());
        int slash = rest.indexOf('/');
        // An unknown or already used key removes nothing and the URL is ignored.
        ResponseCallback callback = responseCallbacks.remove(slash < 0 ? rest : rest.substring(0, slash));
        if (callback != null) {
            callback.onCallBack(slash < 0 ? null : rest.substring(slash + 1));
        }
    }
}
