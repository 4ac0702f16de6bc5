/*
 * Tests ATopDatabase against a fresh in-memory Room instance opened before and closed after each
 * test. Data goes in through the DAOs and is checked either through DAO queries or with raw SQL
 * through read. The tests cover the schema check, top_app ordering, install filtering and paging,
 * ads that are unique per ad id, and insert, update and delete by each table's key across the
 * record tables.
 */
package cn.bralaro.arch.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.db.adapters.TopAppDataSource;
import app.db.adapters.TopAppListDataSource;
import app.database.AnnounceEntity;
import app.entity.APost;
import app.entity.ActivateRecord;
import app.entity.DynamicIconAd;
import app.entity.ExitAppAd;
import app.entity.FailedRecord;
import app.entity.MeCenterAd;
import app.statistics.AdStatistic;
import cn.bralaro.arch.db.entity.JsEntity;
import cn.bralaro.arch.db.entity.SplashEntity;
import cn.bralaro.arch.db.entity.TopAppEntity;
import entity.AudioPlay;
import entity.Bo;
import entity.PushMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ATopDatabaseTest {
    private ATopDatabase db;

    @Before
    public void open() {
        // allowMainThreadQueries is needed because the tests call DAOs on the test's main thread,
        // where Room otherwise refuses to query.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ATopDatabase.class).allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Returns the first column of the first row as text, or null when there is no row; COUNT(*)
     * therefore comes back as "1". HistoryDatabaseTest reuses it.
     */
    static String read(RoomDatabase db, String sql, Object... args) {
        try (Cursor c = db.query(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void opensFreshAndPassesTheSchemaCheckWhichCatchesAChangedTable() {
        ATopDatabase app = ATopDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The app's own singleton, opened fresh, must pass onValidateSchema.
        assertTrue(app.new OpenHelperDelegate(26).onValidateSchema(app.getOpenHelper().getWritableDatabase()).isValid);

        SupportSQLiteDatabase memory = db.getOpenHelper().getWritableDatabase();
        // Recreating top_app with different columns makes validation fail, and the message names
        // top_app first.
        memory.execSQL("DROP TABLE top_app");
        memory.execSQL("CREATE TABLE top_app (pkg TEXT NOT NULL PRIMARY KEY, name TEXT)");
        RoomOpenHelper.ValidationResult result = db.new OpenHelperDelegate(26).onValidateSchema(memory);
        assertFalse(result.isValid);
        assertTrue(result.expectedFoundMsg.startsWith("top_app"));
    }

    private static TopAppEntity app(String pkg, boolean installed) {
        TopAppEntity app = new TopAppEntity();
        app.setPkg(pkg);
        app.setInstalled(installed);
        app.setRandomAvatars(Arrays.asList(3, 1));
        return app;
    }

    private static List<String> pkgs(List<TopAppEntity> apps) {
        List<String> pkgs = new ArrayList<>();
        for (TopAppEntity app : apps) {
            pkgs.add(app.getPkg());
        }
        return pkgs;
    }

    @Test
    public void topAppsPageInStoredOrderFilteredByTheInstalledFlag() {
        db.topAppDao().insertAllAfterDelete(new ArrayList<>(Arrays.asList(app("first", false), app("a", true), app("b", false), app("last", false))));
        // The assertions below show this call keeps first, a and b and ends with c then last, with
        // no duplicate last row.
        db.topAppDao().insertAllAfterDeleteLast(new ArrayList<>(Arrays.asList(app("c", false), app("last", false))));

        List<TopAppEntity> notInstalled = ((TopAppDataSource) db.topAppDao().loadNotInstalled(0).create()).loadRange(0, 10);
        assertEquals(Arrays.asList("first", "b", "c", "last"), pkgs(notInstalled));
        assertEquals(Arrays.asList(3, 1), notInstalled.get(1).getRandomAvatars());
        assertEquals(Arrays.asList("first", "a", "b", "c", "last"),
                pkgs(((TopAppDataSource) db.topAppDao().loadNotInstalled(1).create()).loadRange(0, 10)));

        // Update and delete match on pkg: b becomes installed and first is removed, so the
        // not-installed page is just c and last.
        db.topAppDao().update(app("b", true));
        db.topAppDao().delete(app("first", false));
        assertEquals(Arrays.asList("c", "last"), pkgs(((TopAppDataSource) db.topAppDao().loadNotInstalled(0).create()).loadRange(0, 10)));
        assertEquals(Arrays.asList("a", "b", "c", "last"), pkgs(((TopAppListDataSource) db.topAppDao().loadAll().create()).loadRange(0, 10)));

        // insertAllAfterDelete empties the table first, so only the newly given row remains.
        db.topAppDao().insertAllAfterDelete(new ArrayList<>(Arrays.asList(app("last", false))));
        assertEquals(Arrays.asList("last"), pkgs(((TopAppListDataSource) db.topAppDao().loadAll().create()).loadRange(0, 10)));
    }

    @Test
    public void adsAreStoredUniquePerAdIdAndDeleted() {
        DynamicIconAd icon = new DynamicIconAd();
        icon.id = 7;
        icon.setTitle("old");
        db.dynamicIconDao().insert(icon);
        // A second insert with the same id 7 replaces the row rather than adding one, so the count
        // stays 1 and the stored title is new.
        icon.setTitle("new");
        icon.index_id = db.dynamicIconDao().insert(icon);
        assertEquals("1", read(db, "SELECT COUNT(*) FROM dynamic_icon"));
        assertEquals("new", read(db, "SELECT a_na FROM dynamic_icon WHERE id = ?", 7));
        db.dynamicIconDao().delete(icon);
        assertEquals("0", read(db, "SELECT COUNT(*) FROM dynamic_icon"));

        MeCenterAd ad = new MeCenterAd();
        ad.id = 8;
        // The row id from insert goes into index_id, and reading by it returns ad id 8; after
        // delete there is no row, so read returns null.
        ad.index_id = db.meCenterAdDao().insert(ad);
        assertEquals("8", read(db, "SELECT id FROM me_center_ad WHERE index_id = ?", ad.index_id));
        db.meCenterAdDao().delete(ad);
        assertNull(read(db, "SELECT id FROM me_center_ad"));
    }

    @Test
    public void recordsAreStoredUpdatedAndDeletedByTheirKeys() {
        FailedRecord failed = new FailedRecord();
        failed.reason = "timeout";
        // The generated _id must be stored on the object for update to find the row.
        failed._id = db.failedDao().insert(failed);
        failed.reason = "refused";
        db.failedDao().update(failed);
        assertEquals("refused", read(db, "SELECT reason FROM failed WHERE _id = ?", failed._id));

        PushMessage push = new PushMessage();
        push.x_mid = "m1";
        db.pushMessageDao().insert(push);
        push.executed = true;
        db.pushMessageDao().update(push);
        // Rows are keyed by x_mid, and the boolean executed is stored as 1.
        assertEquals("1", read(db, "SELECT executed FROM push WHERE x_mid = ?", "m1"));

        ActivateRecord record = new ActivateRecord();
        record.pkg = "p";
        db.appActivateDao().insert(record);
        record.hasActivate = true;
        db.appActivateDao().update(record);
        assertEquals("1", read(db, "SELECT is_ac_te FROM app_activate WHERE pkg = ?", "p"));

        Bo bo = new Bo();
        bo.pn = "p";
        bo.gi = "g";
        bo.size = 5;
        db.boDao().insert(bo);
        // b_o rows are keyed by the pair pn and gi, which the lookup and the delete both use.
        assertEquals("5", read(db, "SELECT size FROM b_o WHERE pn = ? AND gi = ?", "p", "g"));
        db.boDao().delete(bo);
        assertEquals("0", read(db, "SELECT COUNT(*) FROM b_o"));

        db.splashDao().insert(new SplashEntity());
        db.announcementDao().insert(new AnnounceEntity());
        db.aPostEventDao().insert(new APost());
        JsEntity js = new JsEntity();
        js.cate = "c";
        db.jsDao().insert(js);
        AudioPlay play = new AudioPlay();
        play.file_path = "/a.mp3";
        db.audioPlayDao().insert(play);
        ExitAppAd exit = new ExitAppAd();
        exit.index_id = db.exitAppAdDao().insert(exit);
        db.exitAppAdDao().delete(exit);
        // Each of the five tables holds one row and exit_app_ad was emptied, so the sum works out
        // as 1*1*1*1*1 + 0 = 1.
        assertEquals("1", read(db, "SELECT (SELECT COUNT(*) FROM splash_cover) * (SELECT COUNT(*) FROM announce_tab) * (SELECT COUNT(*) FROM a_post)"
                + " * (SELECT COUNT(*) FROM fins_js) * (SELECT COUNT(*) FROM audio_play) + (SELECT COUNT(*) FROM exit_app_ad)"));

        AdStatistic statistic = new AdStatistic();
        statistic.url = "u";
        // The id returned by insert is the key used to read the url back.
        long id = db.adStatisticDao().insert(statistic);
        assertEquals("u", read(db, "SELECT url FROM ad_statistic WHERE id = ?", id));
    }
}
