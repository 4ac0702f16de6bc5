package progress;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/** The progress of the running import of received data (contacts ...), for whoever shows it. */
public class ProgressReporter {

    private static final MutableLiveData<ProInfo> progress = new MutableLiveData<>();

    public static LiveData<ProInfo> getProgress() {
        return progress;
    }

    /** Callable from any thread. */
    public static void updateProgress(ProInfo info) {
        progress.postValue(info);
    }

    /** state is "OK" or "FAIL"; reason says why it failed, "" when it did not. */
    public static ProInfo currentProInfo(String category, int done, int total, String state, String reason) {
        return new ProInfo(category, done, total, state, reason);
    }

    public static class ProInfo {
        public final String category;
        public final int done;
        public final int total;
        public final String state;
        public final String reason;

        ProInfo(String category, int done, int total, String state, String reason) {
            this.category = category;
            this.done = done;
            this.total = total;
            this.state = state;
            this.reason = reason;
        }
    }
}
