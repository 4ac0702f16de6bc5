/*
 * Debounces keyword input. Each search call stores the keyword and restarts a 500 ms timer on the
 * handler. When the timer fires, the runnable sends message 1 through the WeakCallbackHandler,
 * which calls handleMessage here, which gives the latest keyword to the listener. For example,
 * search("a") followed by search("ab") 200 ms later delivers only "ab", at about 700 ms.
 */
package cn.bralaro.topapp;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

public class DelayedSearcher implements WeakCallbackHandler.MessageCallback {
    public KeywordListener listener;

    public SearchRunnable searchTask = new SearchRunnable();

    public String keyword;

    public WeakCallbackHandler handler;

    public DelayedSearcher(Looper looper) {
        this.handler = new WeakCallbackHandler(looper, this);
    }

    public void cancelAutoSearch() {
        // Clearing the keyword means a message that is already queued delivers "" rather than the
        // old text.
        keyword = "";
        handler.removeCallbacks(searchTask);
    }

    @Override
    public void handleMessage(Message message) {
        if (listener != null) {
            // The field is read at delivery time, not at posting time, so the most recent keyword
            // wins.
            listener.onKeyword(keyword);
        }
    }

    public void search(String str) {
        keyword = str;
        handler.removeCallbacks(searchTask);
        // Empty or null text cancels the pending search and schedules nothing.
        if (!TextUtils.isEmpty(str)) {
            handler.postDelayed(searchTask, 500);
        }
    }

    public void setListener(KeywordListener listener) {
        this.listener = listener;
    }

    public interface KeywordListener {
        void onKeyword(String keyword);
    }

    public class SearchRunnable implements Runnable {
        private SearchRunnable() {}

        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    }
}
