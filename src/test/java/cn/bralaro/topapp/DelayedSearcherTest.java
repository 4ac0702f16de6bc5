/*
 * Checks the delay in DelayedSearcher on the main looper. A search fires 500 ms after the last
 * call, a newer call restarts the wait, and cancelAutoSearch drops the search that is waiting.
 */
package cn.bralaro.topapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DelayedSearcherTest {

    /**
     * Moves the looper's clock forward by this time and runs every message that falls due.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void searchesOnce500msAfterTheLastKeyAndNotAfterCancel() {
        List<String> searched = new ArrayList<>();
        DelayedSearcher searcher = new DelayedSearcher(Looper.getMainLooper());
        searcher.setListener(searched::add);

        searcher.search("a");
        wait(300);
        searcher.search("ab");
        // This is 799 ms after "a" but only 499 ms after "ab". Nothing has fired yet, so the
        // second call replaced the first.
        wait(499);
        assertEquals(List.of(), searched);
        wait(1);
        assertEquals(List.of("ab"), searched);
        wait(1000);
        assertEquals(List.of("ab"), searched);

        searcher.search("abc");
        wait(200);
        searcher.cancelAutoSearch();
        wait(1000);
        assertEquals(List.of("ab"), searched);
    }
}
