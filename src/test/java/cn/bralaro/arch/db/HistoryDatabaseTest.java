/*
 * Tests HistoryDatabase on an in-memory Room instance whose queries run inline, so LiveData
 * results appear after the main looper is idled. The tests cover the schema check on the app
 * singleton and the two category lists, which follow inserts, updates and the c_deleted flag. They
 * also store and read back profiles, paid videos and play records by their keys, using
 * ATopDatabaseTest.read for raw SQL.
 */
package cn.bralaro.arch.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import app.entity.HistoryEntity;
import app.entity.PayVideo;
import app.entity.VideoPlayRecord;
import entity.Profile;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryDatabaseTest {
    private HistoryDatabase db;

    @Before
    public void open() {
        // Runnable::run makes Room's query executor run LiveData refresh work on the calling
        // thread, so no background thread needs waiting for.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), HistoryDatabase.class)
                .allowMainThreadQueries().setQueryExecutor(Runnable::run).build();
    }

    @After
    public void close() {
        db.close();
    }

    private static HistoryEntity history(String category, String name) {
        HistoryEntity history = new HistoryEntity();
        history.setF_category(category);
        history.setF_display_name(name);
        return history;
    }

    private static List<String> names(LiveData<List<HistoryEntity>> data) {
        // Idling delivers pending LiveData updates; the list is read from getValue, so the
        // LiveData must already be observed.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (HistoryEntity history : data.getValue()) {
            names.add(history.getF_display_name());
        }
        return names;
    }

    @Test
    public void opensFreshAndPassesTheSchemaCheck() {
        HistoryDatabase app = HistoryDatabase.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(app.new OpenHelperDelegate(14).onValidateSchema(app.getOpenHelper().getWritableDatabase()).isValid);
    }

    @Test
    public void historyListsSplitByCategoryAndFollowUpdates() {
        LiveData<List<HistoryEntity>> videoAndPhoto = db.historyDao().loadVideoAndPhoto();
        LiveData<List<HistoryEntity>> other = db.historyDao().loadOther();
        // Room LiveData only queries while it has an active observer, so empty forever-observers
        // keep both lists updating.
        videoAndPhoto.observeForever(list -> { });
        other.observeForever(list -> { });

        HistoryEntity video = history("video", "v.mp4");
        video.id = db.historyDao().insert(video);
        db.historyDao().insert(history("image", "p.jpg"));
        db.historyDao().insert(history("audio", "a.mp3"));
        db.historyDao().insert(history("app", "x.apk"));
        HistoryEntity deleted = history("other", "gone.txt");
        deleted.setC_deleted(1);
        db.historyDao().insert(deleted);
        // Only image and video rows reach this list, and p.jpg comes before v.mp4 even though it
        // was inserted later.
        assertEquals(List.of("p.jpg", "v.mp4"), names(videoAndPhoto));
        // The app row and the other row flagged c_deleted are both left out, leaving only the
        // audio file.
        assertEquals(List.of("a.mp3"), names(other));

        video.setC_deleted(1);
        db.historyDao().update(video);
        assertEquals(List.of("p.jpg"), names(videoAndPhoto));
        assertEquals("v.mp4", ATopDatabaseTest.read(db, "SELECT f_display_name FROM new_history WHERE id = ?", video.id));
    }

    @Test
    public void profilesPaidVideosAndPlayRecordsAreStoredByTheirKeys() {
        Profile profile = new Profile();
        profile.device_id = "d";
        // The byte array is stored as a blob and read back unchanged.
        profile.avatar = new byte[]{1, 2};
        db.profileDao().insert(profile);
        try (android.database.Cursor c = db.query("SELECT avatar FROM profile WHERE device_id = ?", new Object[]{"d"})) {
            assertTrue(c.moveToFirst());
            assertArrayEquals(new byte[]{1, 2}, c.getBlob(0));
        }

        PayVideo video = new PayVideo();
        video.movieName = "m";
        // The generated id must be kept on the object so the update and delete find the row.
        video.id = db.payVideoDao().insert(video);
        video.playCount = 2;
        db.payVideoDao().update(video);
        assertEquals("2", ATopDatabaseTest.read(db, "SELECT _p_c_t FROM pay_video WHERE id = ?", video.id));
        db.payVideoDao().delete(video);
        assertEquals("0", ATopDatabaseTest.read(db, "SELECT COUNT(*) FROM pay_video"));

        VideoPlayRecord record = new VideoPlayRecord();
        record.path = "/v.mp4";
        // Play records are keyed by path, stored in _f_ph, so the update changes _p_t for that
        // path.
        db.videoPlayRecordDao().insert(record);
        record.playDuration = 42;
        db.videoPlayRecordDao().update(record);
        assertEquals("42", ATopDatabaseTest.read(db, "SELECT _p_t FROM video_play_record WHERE _f_ph = ?", "/v.mp4"));
    }
}
