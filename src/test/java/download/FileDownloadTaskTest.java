/*
 * Each test starts a ShanchuanService under Robolectric on a free port and registers a client
 * "peer" at 127.0.0.1. It then downloads files from that service within the same process. `share`
 * builds the sender's record and adds it to TaskRepository so the file server can find it.
 * `receive` copies that record into a receiver record that points at the peer. `run` executes a
 * FileDownloadTask on its own thread and waits for it. TaskRepository, RangeTaskRepository,
 * ClientManager and the "shared" directory are shared across calls, and each test stops the server
 * in `stop`.
 */
package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.download.FileDownloadManager;
import app.download.db.FolderStateInfo;
import app.download.db.RangeTaskRepository;
import app.entity.HistoryEntity;
import app.qrscan.ConnectAndSendTest;
import app.transfer.ClientInfo;
import app.transfer.HistoryFolderHandler;
import clients.ClientManager;
import cn.bralaro.core.phone.waiter.ShareMessage;
import cn.bralaro.service.ServiceBindProxy;
import cn.bralaro.service.ShanchuanService;
import config.AdConfig;
import core.AppContext;
import download.model.DownloadChunk;
import download.model.DownloadTaskInfo;
import executor.AppExecutors;
import storage.FileManager;
import tasks.TaskRepository;
import util.IdGenerator;

/** One instance's ShanchuanService serves on 127.0.0.1 and a free port; the runner downloads from it. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadTaskTest {

    private Context app;
    private ShanchuanService service;
    private File shared;
    /**
     * Every receiver record gets this session id, except where a test sets its own, as "resumed"
     * and "twin" do.
     */
    private final String session = IdGenerator.create();

    @Before
    public void serve() throws Exception {
        app = AppContext.getInstance();
        // Port 0 makes the socket pick a free port; the socket closes at the end of the try so the
        // service can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            // `commit()` writes "server_port" before the service is created, so `startServer`
            // reads this port.
            app.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit().putString("server_port", String.valueOf(socket.getLocalPort())).commit();
        }
        service = Robolectric.buildService(ShanchuanService.class).create().get();
        // Binding to ShanchuanService from the app returns this instance's binder, so
        // ServiceBindProxy talks to the service started here.
        shadowOf(AppContext.getInstance()).setComponentNameAndServiceForBindService(new ComponentName(app, ShanchuanService.class), service.onBind(null));
        assertTrue(service.startServer());
        shared = new File(app.getFilesDir(), "shared");
        ClientInfo peer = new ClientInfo();
        peer.setImei("peer");
        peer.setIp("127.0.0.1");
        // The id "peer" matches the s_device_id that `receive` sets, which is how a download finds
        // its sender.
        peer.setSupportRange("true");
        ClientManager.getInstance().addClient(peer);
    }

    @After
    public void stop() {
        service.stopServer();
    }

    /** The app's start binds the service and starts its server; a shared file downloads through TaskRepository; a repeat takes the first file. */
    @Test
    public void singleFileThenItsRepeat() throws Exception {
        // The server is stopped first, so `ensureStartLocalServer` must bind and start it again by
        // itself.
        service.stopServer();
        AtomicReference<Boolean> started = new AtomicReference<>();
        ServiceBindProxy.getInstance().ensureStartLocalServer(started::set);
        while (started.get() == null) idleMain();
        assertTrue(started.get());

        HistoryEntity first = receive(share("other", write("a.txt", "hello")));
        // This download goes through TaskRepository rather than `run`, so the loop below polls
        // until the status reaches 2.
        TaskRepository.getInstance().download(first);
        while (first.getStatus() != 2) idleMain();
        assertEquals("hello", read(first.getF_path()));
        // The stored digest must equal a fixed value for the content "hello".
        assertEquals("5d41402abc4b2a76b9719d911017c592", first.getF_md());

        HistoryEntity repeat = receive(share("other", new File(shared, "a.txt")));
        run(repeat);
        assertTrue(repeat.isRepeatTask());
        assertEquals(first.getF_path(), repeat.getF_path());
        assertEquals(2, repeat.getStatus());
        // The repeat reuses the first file's path, so the folder still holds a single file.
        assertEquals(1, new File(first.getF_path()).getParentFile().list().length);

        // a broken-off download goes on from its temp file with a Range request
        HistoryEntity resumed = receive(share("other", new File(shared, "a.txt")));
        resumed.setC_session_id("resumed");
        resumed.setF_path(FileManager.getInstance().getFileSavePath("other", "resumed.txt"));
        resumed.setRangVersion(first.getRangVersion());
        // The temp file holds 2 bytes ("HE") under the first download's range version, so only
        // bytes from offset 2 are fetched: "HE" + "llo" gives "HEllo".
        Files.write(new File(resumed.getF_path() + ".temp").toPath(), "HE".getBytes(StandardCharsets.UTF_8));
        run(resumed);
        assertEquals("HEllo", read(resumed.getF_path()));

        // a receiver asking again gets only what this device sent it, never a path that it names
        HistoryEntity named = receive(share("other", new File(shared, "a.txt")));
        named.setTaskid(IdGenerator.create());
        // The path named here is the app's own prefs file, which was never sent to the peer, so
        // the sender refuses both the resume and the download.
        named.setS_f_path(new File(app.getFilesDir().getParentFile(), "shared_prefs/ad_config.xml").getPath());
        assertFalse(askToResume(named));
        assertTrue(askToResume(first));
        run(named);
        assertEquals(3, named.getStatus());

        // the older twin runs on the same runner
        HistoryEntity twin = receive(share("other", write("b.txt", "twin")));
        twin.setC_session_id("twin");
        // FileDownloadManager runs on the calling thread; its own session id keeps it apart from
        // the earlier records.
        new FileDownloadManager(app, twin).run();
        assertEquals(2, twin.getStatus());
        assertEquals("twin", read(twin.getF_path()));

        ServiceBindProxy.getInstance().stopServiceServer();
        while (ServiceBindProxy.getInstance().bound) idleMain();
        // Once the service is unbound and its server is gone, the connection is refused and
        // `status` maps that to -1.
        assertEquals(-1, status(SharedFileUrls.downloadSharedFileUrl(app, "127.0.0.1", "none", "/x")));
    }

    /** A cancelled download leaves no range row, so the peer's coming back doesn't start it again. */
    @Test
    public void cancelledDownloadIsNotResumed() throws Exception {
        // The overridden method marks the task cancelled as soon as the first bytes are counted,
        // so the download stops partway.
        HistoryEntity cancelled = receive(share("other", write("c.txt", "cancel me")), new HistoryEntity() {
            @Override
            public synchronized void increaseFinishied_size(long size) {
                super.increaseFinishied_size(size);
                setCanceled(true);
            }
        });
        run(cancelled);
        assertFalse(new File(cancelled.getF_path() + ".temp").exists());
        // The range row is removed on the disk thread, so the query waits for earlier disk work
        // first.
        awaitDiskWrites();
        LiveData<List<HistoryEntity>> restored = RangeTaskRepository.getInstance().restoreTasks("peer");
        while (restored.getValue() == null) idleMain();
        assertTrue(restored.getValue().isEmpty());
    }

    /**
     * A sender started again shares nothing, but keeps its sent records: the receiver's coming back has it share its
     * task again, and the download goes on from the bytes already received. A path not sent to the peer stays refused.
     */
    @Test
    public void senderStartedAgainSharesItsSentTaskAgain() throws Exception {
        File file = write("d.txt", "resume me");
        // the eTag that the sender's first run gave
        String eTag = new URL(SharedFileUrls.downloadSharedFileUrl(app, "127.0.0.1", share("other", file).getTaskid(), file.getPath())).openConnection().getHeaderField("ETag");
        HistoryEntity sent = new HistoryEntity();
        sent.setC_direction(1);
        sent.setTaskid(IdGenerator.create());
        sent.setF_category("other");
        sent.setF_path(file.getPath());
        sent.setF_size(file.length());
        sent.setR_device_id(AdConfig.getDeviceId());
        // The sent record is saved but not added through `addTask`, as in a fresh start that
        // shares nothing; the save runs on its own thread, off the main one.
        Thread saved = new Thread(() -> TaskRepository.getInstance().save(sent));
        saved.start();
        saved.join();
        HistoryEntity left = receive(sent);
        left.setF_path(FileManager.getInstance().getFileSavePath("other", "left.txt"));
        left.setRangVersion(eTag);
        FileManager.getInstance().createParentDirIfNotExist(left.getF_path());
        // Six bytes ("RESUME") are already received, so the resumed download fetches from offset 6
        // of "resume me", that is " me".
        Files.write(new File(left.getF_path() + ".temp").toPath(), "RESUME".getBytes(StandardCharsets.UTF_8));
        RangeTaskRepository.getInstance().addNewTask(left);
        awaitDiskWrites();

        // Adding the known peer again acts as its coming back, which sends the range tasks to the
        // sender.
        ClientManager.getInstance().addClient(ClientManager.getInstance().getClientById("peer"));
        // The wait ends when the sender has shared the saved task again and its own record reaches
        // status 2.
        ConnectAndSendTest.await(() -> TaskRepository.getInstance().getTask(sent.getTaskid()) != null && TaskRepository.getInstance().getTask(sent.getTaskid()).getStatus() == 2);
        assertEquals("RESUME me", read(left.getF_path()));

        HistoryEntity other = receive(share("other", write("e.txt", "not sent")));
        // A fresh task id makes this a task that was never sent to the peer.
        other.setTaskid(IdGenerator.create());
        assertFalse(askToResume(other));
        // The file itself is shared under its original id, so only the id/path pair decides the
        // 404 here.
        assertEquals(404, status(SharedFileUrls.downloadSharedFileUrl(app, "127.0.0.1", other.getTaskid(), other.getS_f_path())));
    }

    /** The sender lists the children; a resumed task keeps its saved list and skips the children already done. */
    @Test
    public void folderListedSkippedAndResumed() throws Exception {
        write("album/a.txt", "A");
        write("album/sub/b.txt", "B");
        HistoryEntity sent = share("folder", new File(shared, "album"));
        // `updateFolderInfo` fills the sender's folder_info with the list of children.
        assertTrue(new HistoryFolderHandler().updateFolderInfo(sent));

        HistoryEntity whole = receive(sent);
        // The receiver's child list is what the sender's URL for the folder path returns.
        whole.setFolder_info(readUrl(SharedFileUrls.downloadSharedFileUrl(app, "127.0.0.1", sent.getTaskid(), sent.getF_path())));
        run(whole);
        assertEquals(2, whole.getStatus());
        assertEquals("A", read(whole.getF_path() + "/a.txt"));
        assertEquals("B", read(whole.getF_path() + "/sub/b.txt"));

        // the same folder offered again takes the finished one's path; cancelling it leaves that folder in place
        HistoryEntity again = receive(sent, new HistoryEntity() {
            @Override
            public void setFolder_finished_files_count(int count) {
                super.setFolder_finished_files_count(count);
                setCanceled(true);
            }
        });
        run(again);
        assertEquals(whole.getF_path(), again.getF_path());
        assertEquals("A", read(whole.getF_path() + "/a.txt"));

        HistoryEntity resumed = receive(sent);
        resumed.setC_session_id("resumed");
        // The saved per-child map is built from the sender's list, and its first entry is marked
        // as already downloaded; with the counts 2 and 1, only one child remains to fetch.
        LinkedHashMap<String, FolderStateInfo> saved = RangeTaskRepository.getInstance().createFolderDetailInfoListFromFolderInfo(resumed.getTaskid(), sent.getFolder_info());
        FolderStateInfo done = saved.values().iterator().next();
        done.setDownloaded(true);
        resumed.setFolderDetailInfos(saved);
        resumed.setFolder_contains_files_count(2);
        resumed.setFolder_finished_files_count(1);
        resumed.setF_path(FileManager.getInstance().createDirRenameIfExists("folder", "resumed"));
        run(resumed);
        assertEquals(2, resumed.getStatus());
        assertSame(saved, resumed.getFolderDetailInfos());
        String[] names = new File(resumed.getF_path()).list();
        Arrays.sort(names);
        // Only the child not marked done is fetched, and which one comes first depends on the
        // map's order. If "/a.txt" was skipped, only the "sub" folder appears; otherwise only
        // "a.txt" does.
        assertArrayEquals(done.getRelative_path().equals("/a.txt") ? new String[]{"sub"} : new String[]{"a.txt"}, names);
    }

    /** An app bundle lands flat with its base APK's path kept; an OBB replaces the file at <pkg>/<name>. */
    @Test
    public void appBundleFlattenedAndObbReplaced() throws Exception {
        write("bundle/base.apk", "base");
        write("bundle/splits/config.apk", "config");
        HistoryEntity sent = share("app_bundle", new File(shared, "bundle"));
        HistoryEntity bundle = receive(sent);
        // This child list names the base APK and a split under "splits/".
        bundle.setFolder_info("{\"00000000\":\"/base.apk\",\"00000001\":\"/splits/config.apk\"}");
        run(bundle);
        assertEquals(2, bundle.getStatus());
        assertEquals("/base.apk", bundle.getAab_base_path());
        // The split lands at the bundle's top level, while the base's relative path is kept in
        // aab_base_path.
        assertEquals("config", read(bundle.getF_path() + "/config.apk"));

        HistoryEntity obb = receive(share("obb", write("main.obb", "new")));
        obb.setF_pkg_name("com.game");
        // The target is the obb save path for "<package>/<name>"; the file "old" that sits there
        // must be replaced.
        String target = FileManager.getInstance().getFileSavePath("obb", "com.game/main.obb");
        FileManager.getInstance().createParentDirIfNotExist(target);
        Files.write(new File(target).toPath(), "old".getBytes(StandardCharsets.UTF_8));
        run(obb);
        assertEquals(target, obb.getF_path());
        assertEquals("new", read(target));
    }

    /** A lost sender, or a child that climbs out of the folder, fails the whole task with -202. */
    @Test
    public void lostSenderAndEscapingChildFailTheTask() throws Exception {
        write("f/a.txt", "A");
        HistoryEntity sent = share("folder", new File(shared, "f"));
        assertTrue(new HistoryFolderHandler().updateFolderInfo(sent));

        HistoryEntity lost = receive(sent);
        // No client is registered as "gone", so the download cannot reach its sender.
        lost.setS_device_id("gone");
        run(lost);
        assertEquals(3, lost.getStatus());
        assertEquals(-202, lost.getFailure_type());

        HistoryEntity escaping = receive(sent);
        // The second child's relative path climbs two levels above the folder.
        escaping.setFolder_info("{\"0\":\"/a.txt\",\"1\":\"/../../evil.txt\"}");
        run(escaping);
        assertEquals(3, escaping.getStatus());
        assertEquals(-202, escaping.getFailure_type());
        // The checked location is two levels above the task's path, where the escaping child would
        // have landed.
        assertFalse(new File(new File(escaping.getF_path()).getParentFile().getParentFile(), "evil.txt").exists());
    }

    /** The stored chunks are kept in byte order; a bind that never connected is undone. */
    @Test
    public void chunksSortedAndFailedBindUnbound() {
        DownloadTaskInfo info = new DownloadTaskInfo("http://x", null, "/d", "f", null, null, false, 2);
        DownloadChunk high = new DownloadChunk("t", "/d", "2", "f", 10, 19);
        DownloadChunk low = new DownloadChunk("t", "/d", "1", "f", 0, 9);
        // The chunks are added high-first, and `getChunks` must return them sorted by start byte.
        info.addAllChunks(new ArrayList<>(Arrays.asList(high, low)));
        assertSame(low, info.getChunks().get(0));

        service.stopServer();
        // A null binder means the bind never connects, so startup reports false and the proxy must
        // unbind its connection.
        shadowOf(AppContext.getInstance()).setComponentNameAndServiceForBindService(new ComponentName(app, ShanchuanService.class), null);
        AtomicReference<Boolean> started = new AtomicReference<>();
        ServiceBindProxy.getInstance().ensureStartLocalServer(started::set);
        while (started.get() == null) idleMain();
        assertFalse(started.get());
        assertTrue(shadowOf(AppContext.getInstance()).getUnboundServiceConnections().contains(ServiceBindProxy.getInstance().connection));
    }

    private File write(String name, String content) throws Exception {
        File file = new File(shared, name);
        // Parent folders such as "album/sub" are created on demand.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The sender's record of a shared file, as the file server finds it. */
    private HistoryEntity share(String category, File file) {
        HistoryEntity sent = new HistoryEntity();
        sent.setC_direction(1);
        sent.setTaskid(IdGenerator.create());
        sent.setF_category(category);
        sent.setF_path(file.getAbsolutePath());
        sent.setF_display_name(file.getName());
        sent.setF_size(file.length());
        sent.setR_device_id(AdConfig.getDeviceId());
        // Adding the record lets the file server find the file by its task id.
        TaskRepository.getInstance().addTask(sent);
        return sent;
    }

    /** The receiver's record of the offer. */
    private HistoryEntity receive(HistoryEntity sent) {
        return receive(sent, new HistoryEntity());
    }

    /**
     * Taking the record as an argument lets a test pass a subclass that hooks progress updates.
     */
    private HistoryEntity receive(HistoryEntity sent, HistoryEntity received) {
        received.setTaskid(sent.getTaskid());
        received.setF_category(sent.getF_category());
        received.setS_f_path(sent.getF_path());
        received.setF_display_name(sent.getF_display_name());
        received.setF_size(sent.getF_size());
        received.setFolder_info(sent.getFolder_info());
        received.setS_ip("127.0.0.1");
        received.setS_device_id("peer");
        received.setC_session_id(session);
        return received;
    }

    /** Runs the download off the main thread, as Room wants it. */
    private void run(HistoryEntity record) throws Exception {
        TaskRepository.getInstance().addTask(record);
        Thread thread = new Thread(new FileDownloadTask(app, record));
        thread.start();
        // Joining the thread means the task has ended when `run` returns.
        thread.join();
    }

    /** The receiver asks the sender to offer the unfinished task again; true when the sender agrees. */
    private static boolean askToResume(HistoryEntity task) throws Exception {
        // The task is wrapped in a one-element list and sent as JSON, the form the sender expects.
        return SharedFileUrls.sendNeedRangeDownloadTasksToSender("127.0.0.1", new Gson().toJson(ShareMessage.fromFileInformationForRangeTasks(Arrays.asList(task))));
    }

    /** Waits until the disk thread has written what was handed to it so far. */
    private static void awaitDiskWrites() throws InterruptedException {
        CountDownLatch written = new CountDownLatch(1);
        AppExecutors.getInstance().diskIO().execute(written::countDown);
        // The wait is capped at 5 seconds, and its result is not checked.
        written.await(5, TimeUnit.SECONDS);
    }

    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
        // The short sleep gives worker threads time to move forward between looper passes.
        threads.ThreadSleeper.safeSleep(10);
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private static String readUrl(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int status(String url) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new URL(url).openConnection();
        try {
            return connection.getResponseCode();
        } catch (java.net.ConnectException e) {
            return -1;
        } finally {
            connection.disconnect();
        }
    }
}
