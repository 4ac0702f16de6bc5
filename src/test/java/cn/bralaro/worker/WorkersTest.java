/*
 * Runs the app's workers through WorkManager against a local BackendServer and checks which paths
 * each worker calls and what it stores in AdConfig, FcmTopicUtil and FirebaseMessaging. Before
 * each test, the server is started and its base URL is written under ApiClient.BASE_URL_KEY, and
 * the subscribed topics are cleared. The `run` helper enqueues one request and reads its final
 * state straight away. That works because TestAppContext installs WorkManager's test instance with
 * a SynchronousExecutor before the app enqueues anything.
 */
package cn.bralaro.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import app.api.ApiClient;
import backend.BackendServer;
import cn.bralaro.worker.data.RcmdConfig;
import config.AdConfig;
import core.AppContext;
import core.TestAppContext;
import w0.FcmTopicUtil;
import z4.UploadTimeStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestAppContext.class)
public class WorkersTest {

    /**
     * The server's topic reply: subscribe to "news" and "sports", unsubscribe from "gone".
     */
    private static final String TOPICS = "{\"status\":{\"code\":0},\"result\":{\"topics\":{\"subscribe\":[\"news\",\"sports\"],\"unsubscribe\":[\"gone\"]}}}";

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(0, 20);
        // `start()` returns the base URL, and every worker call then goes to this server.
        AdConfig.putString(ApiClient.BASE_URL_KEY, server.start());
        // Each test starts with no subscribed topics, so a set left by an earlier test cannot leak
        // into the equality checks.
        FirebaseMessaging.getInstance().topics.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The calls of this test's workers (a list screen left by another test may still ask for pages). */
    private List<String> asked() {
        // The list keeps the order and the repeats of the requests, so a test can check both the
        // sequence of calls and how many calls there were.
        return server.requests.stream().filter(path -> !path.startsWith("/topapp")).collect(Collectors.toList());
    }

    private static WorkInfo.State run(Class<? extends ListenableWorker> worker) throws Exception {
        WorkManager workManager = WorkManager.getInstance(AppContext.getInstance());
        OneTimeWorkRequest request = OneTimeWorkRequest.from(worker);
        // `getResult().get()` blocks until the enqueue is accepted; with the synchronous executor
        // the work has also finished by then.
        workManager.enqueue(request).getResult().get();
        return workManager.getWorkInfoById(request.getId()).get().getState();
    }

    @Test
    public void topicSyncFollowsTheServerOnceIn6Hours() throws Exception {
        // "old" is absent from the server's list and "gone" is in its unsubscribe list, so the
        // checks below show that both are dropped.
        FcmTopicUtil.subscribeTopics(Arrays.asList("old", "gone"));
        server.set("/topic/update", TOPICS);

        assertEquals(WorkInfo.State.SUCCEEDED, run(GetTopicsWorker.class));
        // Comparing as sets ignores the order in which topics were subscribed.
        assertEquals(new HashSet<>(Arrays.asList("news", "sports")), FirebaseMessaging.getInstance().topics);
        assertEquals(new HashSet<>(Arrays.asList("news", "sports")), new HashSet<>(FcmTopicUtil.getTopics(AppContext.getInstance())));
        assertEquals(new HashSet<>(Arrays.asList("news", "sports")), AdConfig.getStringSet("server_topics_subscribe"));
        assertEquals(new HashSet<>(List.of("gone")), AdConfig.getStringSet("server_topics_unsubscribe"));

        // The second run right after the first must make no new call; the test's name ties this to
        // a six-hour window.
        run(GetTopicsWorker.class);
        assertEquals(List.of("/topic/update"), asked());
    }

    @Test
    public void aReplyThatCantBeHandledLeavesTheNextRunFree() throws Exception {
        // A reply with no topics still ends as SUCCEEDED, but nothing is subscribed.
        server.set("/topic/update", "{\"status\":{\"code\":0},\"result\":{}}");
        assertEquals(WorkInfo.State.SUCCEEDED, run(GetTopicsWorker.class));
        assertTrue(FirebaseMessaging.getInstance().topics.isEmpty());

        server.set("/topic/update", TOPICS);
        run(GetTopicsWorker.class);
        // Two calls means the unusable reply did not count as a sync, so the next run was not held
        // back.
        assertEquals(List.of("/topic/update", "/topic/update"), asked());
        assertEquals(new HashSet<>(Arrays.asList("news", "sports")), FirebaseMessaging.getInstance().topics);
    }

    @Test
    public void oneTimeRefreshRunsItsStepsInOrder() throws Exception {
        // One cloud reply carries three things: the mx flag checked through RcmdConfig, the
        // "ip_black" flag, and a nested update result whose download URL ends up in "update_url".
        server.set("/config/cloud", "{\"app_settings\":{\"mx_enabled\":true},\"ipblack\":true,"
                + "\"update\":{\"status\":{\"code\":0},\"result\":{\"appinfo\":{\"appver\":99,\"downloadurl\":\"/files/app.apk\"}}}}");
        server.set("/union/adinfo", "{\"status\":{\"code\":0},\"result\":{\"admob_reward_id\":\"unit-7\"}}");
        // The upload time is set one second in the past, so the assert further down shows that the
        // worker moved it forward.
        long uploaded = System.currentTimeMillis() - 1000;
        UploadTimeStore.setUploadTime(uploaded);

        assertEquals(WorkInfo.State.SUCCEEDED, run(OneTimeForDrawerTestWorker.class));
        // The cloud config must be fetched before the ad info, and no other path may be called.
        assertEquals(List.of("/config/cloud", "/union/adinfo"), asked());
        assertTrue(RcmdConfig.isMxRcmdEnabled());
        assertTrue(AdConfig.getBooleanV2("ip_black", false));
        assertEquals("unit-7", AdConfig.getAdMobRewardId());
        assertTrue(UploadTimeStore.getUploadTime() > uploaded);
        assertEquals("/files/app.apk", AdConfig.getString("update_url", null));
    }
}
