/*
 * Robolectric tests of the disconnect history screens. The app's HistoryDatabase singleton is
 * filled with five files over two days, and the two view models must then group them under day
 * header rows. MainActivity must show those lists and filter them from the search box once a 500
 * ms wait has passed. rows and shown turn list contents into plain strings for comparison.
 */
package cn.bralaro.disconnect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.entity.HistoryEntity;
import cn.bralaro.R;
import cn.bralaro.arch.db.HistoryDatabase;
import cn.bralaro.ui.activity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import n0.LoadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DisconnectHistoryTest {

    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** Waits for the list, each row as its header text or its name. */
    static List<String> rows(LiveData<LoadState<List<HistoryEntity>>> data, int size) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        // Observing forever activates the LiveData so it loads at all.
        data.observeForever(value -> { });
        // Polls up to 500 times, 10 ms apart, rebuilding rows from the latest value each round. It
        // stops once the expected count is reached; otherwise it returns whatever was last seen.
        for (int i = 0; i < 500 && rows.size() != size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            rows.clear();
            if (data.getValue() != null) {
                for (HistoryEntity row : data.getValue().getData()) {
                    rows.add(row.isHeader() ? row.getF_category() + " " + row.getHeader_display_name() + " (" + row.getHeader_contains() + ")" : row.getF_display_name());
                }
            }
        }
        return rows;
    }

    /** Stores files of two days in new_history (2026-12-01 and 02, noon UTC), off the main thread. */
    static void storeHistory(Application app) throws InterruptedException {
        // store runs on its own thread and join waits for it, so all rows exist before the test
        // reads them.
        Thread thread = new Thread(() -> store(HistoryDatabase.getInstance(app)));
        thread.start();
        thread.join();
    }

    private static void store(HistoryDatabase db) {
        // The singleton keeps its data between tests, so it is emptied first.
        db.clearAllTables();
        String[][] files = {{"video", "v.mp4"}, {"audio", "a.mp3"}, {"image", "p.jpg"}, {"other", "n.txt"}, {"image", "q.png"}};
        for (int i = 0; i < files.length; i++) {
            HistoryEntity row = new HistoryEntity();
            row.setF_category(files[i][0]);
            row.setF_display_name(files[i][1]);
            // Rows 0 and 1 (v.mp4, a.mp3) get the first day and rows 2 to 4 (p.jpg, n.txt, q.png)
            // the next.
            row.setChat_time_long(1796126400000L + (i < 2 ? 0 : DAY));
            db.historyDao().insert(row);
        }
    }

    @Test
    public void bothListsCarryADayHeaderOverTheirRows() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        storeHistory(app);
        // The later day comes first: its header counts 2 for q.png and p.jpg, and the earlier
        // day's header counts 1 for v.mp4. Headers carry video as category even for images.
        assertEquals(List.of("video 2026-12-02 (2)", "q.png", "p.jpg", "video 2026-12-01 (1)", "v.mp4"),
                rows(new DisconnectVideoAndPhotoViewModel(app).getData(), 5));
        // The other list gets n.txt under the later day and a.mp3 under the earlier, with audio as
        // the header category.
        assertEquals(List.of("audio 2026-12-02 (1)", "n.txt", "audio 2026-12-01 (1)", "a.mp3"),
                rows(new DisconnectOtherViewModel(app).getData(), 4));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void mainShowsTheListsAndItsSearchBoxFiltersThem() throws InterruptedException {
        storeHistory(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.history_entry).performClick();
        RecyclerView videoAndPhoto = main.get().findViewById(R.id.history_video_photo_list);
        // Polls until the history list has laid out at least one child.
        for (int i = 0; i < 500 && videoAndPhoto.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On screen a header row shows only the day, without category or count.
        assertEquals(List.of("2026-12-02", "q.png", "p.jpg"), shown(videoAndPhoto).subList(0, 3));

        ((EditText) main.get().findViewById(R.id.main_search)).setText("Q");
        // After 499 ms the filter has not been applied yet, so p.jpg is still the third row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals("p.jpg", shown(videoAndPhoto).get(2));
        // At 500 ms the search applies: Q matches only q.png, whatever the case, and the other
        // list, with a.mp3 and n.txt, is left empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("2026-12-02", "q.png"), shown(videoAndPhoto));
        assertEquals(List.of(), shown(main.get().findViewById(R.id.history_other_list)));
        main.destroy();
    }

    /**
     * Reads each child as a TextView, so every row view in these lists must be one.
     */
    private static List<String> shown(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return shown;
    }
}
