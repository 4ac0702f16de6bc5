package threads;

/** Sleeps without the InterruptedException; an interrupt is kept on the thread. */
public class ThreadSleeper {

    public static void safeSleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
