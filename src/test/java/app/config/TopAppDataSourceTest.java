/*
 * Checks that top apps fetched from a local BackendServer show up on the main screen and page
 * through TopAppDataSource and TopAppRepository. The server's address is stored in AdConfig under
 * ApiClient.BASE_URL_KEY before anything fetches. APPS holds five apps, of which only a2 is marked
 * installed, and it stays hidden unless the "show_top_installed_apps" preference is set.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import app.api.ApiClient;
import backend.BackendServer;
import cn.bralaro.R;
import cn.bralaro.arch.db.ATopDatabase;
import cn.bralaro.arch.db.entity.TopAppEntity;
import cn.bralaro.model.ParamsObj;
import cn.bralaro.ui.activity.MainActivity;
import config.AdConfig;
import core.AppContext;
import core.TestAppContext;
import executor.AppExecutors;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestAppContext.class)
public class TopAppDataSourceTest {

    private BackendServer server;

    private ATopDatabase db;

    @After
    public void close() {
        // Both tests create the server first; only the second builds its own in-memory database.
        server.stop();
        if (db != null) db.close();
    }

    private static final String APPS = "[{\"pkg\":\"a1\",\"name\":\"A1\"},{\"pkg\":\"a2\",\"name\":\"A2\",\"installed\":true},"
            + "{\"pkg\":\"a3\",\"name\":\"A3\"},{\"pkg\":\"a4\",\"name\":\"A4\"},{\"pkg\":\"a5\",\"name\":\"A5\"}]";

    @Test
    public void theMainScreenShowsTheTopAppsPageByPage() throws Exception {
        server = new BackendServer(0, 2);
        server.set("/topapp/list", APPS);
        AdConfig.putString(ApiClient.BASE_URL_KEY, server.start());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = (RecyclerView) ((ViewGroup) controller.get().findViewById(R.id.main_content)).getChildAt(0);
        List<String> shown = new ArrayList<>();
        // Up to 200 passes of 20 ms, about 4 s: each runs the main looper, lays the list out at
        // 480 × 4000 px so rows get views, and reads their text until six are shown.
        for (int i = 0; i < 200 && shown.size() < 6; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            shown.clear();
            for (int c = 0; c < list.getChildCount(); c++) shown.add(((TextView) list.getChildAt(c).findViewById(android.R.id.text1)).getText().toString());
        }
        // A2, marked installed, is absent; the four other apps sit between the "Top apps" and
        // "More apps…" rows.
        assertEquals(Arrays.asList("Top apps", "A1", "A3", "A4", "A5", "More apps…"), shown);
        controller.destroy();
    }

    @Test
    public void pagesLandInTheTableAndPageBackWithoutInstalledAppsUnlessAsked() throws Exception {
        Context context = AppContext.getInstance();
        server = new BackendServer(0, 2);
        server.set("/topapp/list", APPS);
        AdConfig.putString(ApiClient.BASE_URL_KEY, server.start());
        // An in-memory database that allows main-thread queries, kept apart from the app's own
        // database instance.
        db = Room.inMemoryDatabaseBuilder(context, ATopDatabase.class).allowMainThreadQueries().build();
        TopAppRepository repository = new TopAppRepository(context, db);
        // Runnable::run makes that executor run each job at once on the calling thread.
        TopAppDataSource source = new TopAppDataSource(repository, Runnable::run, 2);
        ParamsObj params = new ParamsObj();

        source.listing(params);
        // Waits up to 100 × 20 ms for the server to receive the list request.
        for (int i = 0; i < 100 && !server.requests.contains("/topapp/list"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        drainDisk();
        assertEquals(Arrays.asList("Top apps", "A1", "More apps…"), names(source, params));

        // Asking past the last stored entity fetches the next page, which adds A3 and A4.
        source.onItemAtEndLoaded(TopAppRepository.getLastEntity(repository));
        drainDisk();
        assertEquals(Arrays.asList("Top apps", "A1", "A3", "A4", "More apps…"), names(source, params));

        // Setting the flag needs no new fetch: the next listing includes A2 from the rows already
        // stored.
        context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit().putBoolean("show_top_installed_apps", true).commit();
        assertEquals(Arrays.asList("Top apps", "A1", "A2", "A3", "A4", "More apps…"), names(source, params));
    }

    private static void drainDisk() throws Exception {
        // A no-op queued on the disk executor; get() returns once it has run, so writes queued
        // before it are done whenever that executor runs jobs in order.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AppExecutors.getInstance().diskIO().execute(done);
        done.get();
    }

    /** The rows that page back; a list made while the table's change is being announced may come back empty. */
    private static List<String> names(TopAppDataSource source, ParamsObj params) throws InterruptedException {
        List<String> names = new ArrayList<>();
        // Up to 50 attempts, 20 ms apart, until a list comes back non-empty; each builds a
        // PagedList of page size 50 with inline executors, so its rows load on this thread before
        // iteration.
        for (int i = 0; i < 50 && names.isEmpty(); i++) {
            if (i > 0) Thread.sleep(20);
            for (TopAppEntity app : new PagedList.Builder<>(source.loadData(params).create(), 50)
                    .setNotifyExecutor(Runnable::run).setFetchExecutor(Runnable::run).build()) names.add(app.getName());
        }
        return names;
    }
}
