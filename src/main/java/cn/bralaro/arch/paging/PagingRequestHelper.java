package cn.bralaro.arch.paging;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Runs at most one request of each type (initial, before, after) at a time on an executor; a request says through
 * its {@link Request.Callback} when it is done.
 */
public class PagingRequestHelper {

    public enum RequestType { INITIAL, BEFORE, AFTER }

    public interface Request {
        void run(Callback callback);

        abstract class Callback {
            public abstract void recordSuccess();

            public abstract void recordFailure(Throwable throwable);
        }
    }

    private final Executor executor;

    private final Set<RequestType> running = EnumSet.noneOf(RequestType.class);

    public PagingRequestHelper(Executor executor) {
        this.executor = executor;
    }

    /** Returns false, running nothing, while a request of this type is still running. */
    public boolean runIfNotRunning(RequestType type, Request request) {
        synchronized (running) {
            if (!running.add(type)) return false;
        }
        Request.Callback callback = new Request.Callback() {
            @Override
            public void recordSuccess() {
                done();
            }

            @Override
            public void recordFailure(Throwable throwable) {
                done();
            }

            private void done() {
                synchronized (running) {
                    running.remove(type);
                }
            }
        };
        executor.execute(() -> request.run(callback));
        return true;
    }
}
