package app.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.paging.PagedList;
import androidx.room.Room;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import app.api.ApiClient;
import backend.BackendServer;
import cn.bralaro.arch.db.ATopDatabase;
import cn.bralaro.arch.db.entity.TopAppEntity;
import cn.bralaro.model.ParamsObj;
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
        server.stop();
        db.close();
    }

    @Test
    public void pagesLandInTheTableAndPageBackWithoutInstalledAppsUnlessAsked() throws Exception {
        Context context = AppContext.getInstance();
        server = new BackendServer(0, 2);
        server.set("/topapp/list", "[{\"pkg\":\"a1\",\"name\":\"A1\"},{\"pkg\":\"a2\",\"name\":\"A2\",\"installed\":true},"
                + "{\"pkg\":\"a3\",\"name\":\"A3\"},{\"pkg\":\"a4\",\"name\":\"A4\"},{\"pkg\":\"a5\",\"name\":\"A5\"}]");
        AdConfig.putString(ApiClient.BASE_URL_KEY, server.start());
        db = Room.inMemoryDatabaseBuilder(context, ATopDatabase.class).allowMainThreadQueries().build();
        TopAppRepository repository = new TopAppRepository(context, db);
        TopAppDataSource source = new TopAppDataSource(repository, Runnable::run, 2);
        ParamsObj params = new ParamsObj();

        source.listing(params);
        for (int i = 0; i < 100 && server.requests.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        drainDisk();
        assertEquals(Arrays.asList("Top apps", "A1", "More apps…"), names(source, params));

        source.onItemAtEndLoaded(TopAppRepository.getLastEntity(repository));
        drainDisk();
        assertEquals(Arrays.asList("Top apps", "A1", "A3", "A4", "More apps…"), names(source, params));

        context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit().putBoolean("show_top_installed_apps", true).commit();
        assertEquals(Arrays.asList("Top apps", "A1", "A2", "A3", "A4", "More apps…"), names(source, params));
        assertEquals(Arrays.asList("/topapp/list", "/topapp/list"), server.requests);
    }

    private static void drainDisk() throws Exception {
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AppExecutors.getInstance().diskIO().execute(done);
        done.get();
    }

    private static List<String> names(TopAppDataSource source, ParamsObj params) {
        PagedList<TopAppEntity> list = new PagedList.Builder<>(source.loadData(params).create(), 50)
                .setNotifyExecutor(Runnable::run).setFetchExecutor(Runnable::run).build();
        List<String> names = new ArrayList<>();
        for (TopAppEntity app : list) names.add(app.getName());
        return names;
    }
}
