/*
 * Shares one set of executors across the process: a single disk thread, an unbounded cached pool
 * for local work and a main-looper executor, reached through a lazily created singleton.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Disk work and local work run on background threads, main-thread work on the main looper.
 */
public class AppExecutors {

    /**
     * volatile lets the double-checked creation in getInstance hand a fully built object to other
     * threads.
     */
    private static volatile AppExecutors instance;

    /**
     * One thread runs disk tasks one at a time, in the order they were submitted.
     */
    private final ExecutorService diskIO = Executors.newSingleThreadExecutor();

    private final ExecutorService localWorkIO = Executors.newCachedThreadPool();

    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post queues the task for later, even when it is called on the main thread.
            handler.post(command);
        }
    };

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) instance = new AppExecutors();
            }
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor localWorkIO() {
        return localWorkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
