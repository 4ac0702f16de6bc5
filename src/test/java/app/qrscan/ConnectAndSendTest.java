/*
 * Tests the app's link-and-hotspot connection and its file sending under Robolectric, plus smaller
 * checks of the send queue, install states and device info. The end-to-end test runs sender and
 * receiver as two MainActivity instances in this JVM. serveOn points the settings at a local port
 * and routes binding to a ShanchuanService. pickSendAndShowLink drives Files and Connect to get
 * the QR link, openLinkAndJoin opens it in a second activity, and historyShown reads the History
 * lists. The tests share singletons such as TobeSendTaskManager, FileManager, AdConfig and the
 * default EventBus.
 */
package app.qrscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.net.wifi.WifiConfiguration;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.entity.HistoryEntity;
import app.file.base.MediaFile;
import app.install.InstallResultHandler;
import app.tobesend.TobeSendTaskManager;
import cn.bralaro.R;
import cn.bralaro.core.create.ap.BaseCreateApWorker;
import cn.bralaro.core.progress.FileInformationEvent;
import cn.bralaro.data.TopDeviceInfo;
import cn.bralaro.error.CreateApFailedReason;
import cn.bralaro.service.ShanchuanService;
import cn.bralaro.tobesend.TobeSendListManagerEvent;
import cn.bralaro.ui.activity.MainActivity;
import config.AdConfig;
import core.AppContext;
import de.greenrobot.event.EventBus;
import device.info.DeviceInfoHelper;
import hotspot.HotspotApWorker;
import installer.InstallRequest;
import storage.FileManager;
import wifi.ConnectItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ConnectAndSendTest {

    /**
     * The Robolectric application; JUnit builds a new test instance for each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void qrStringParsesBackToTheHotspot() {
        // The password holds a space and an ampersand, so the round trip shows that they survive.
        // The SSID part before the underscore becomes the marker, and the rest becomes the
        // nickname.
        String qr = QrScanProtocol.createQrStr("X43_My phone", "pa ss&1", "192.168.43.1");
        String action = QrActionRegistry.createProtocolDataFromScannedUrlAndReturnAction(qr);
        ConnectItem item = QrScanProtocol.handleConnectActionAndReturnNewItem(action);
        assertEquals("X43_My phone", item.getSSID());
        assertEquals("pa ss&1", item.getPassword());
        assertEquals("192.168.43.1", item.getIp());
        assertEquals("X43", item.getIpMarker());
        assertEquals("My phone", item.getSsid_nickname());
        assertEquals("wpa-psk", item.getKeyMgmt());
        assertEquals(6789, QrScanProtocol.getPortByAction(action));

        String pipe = "http://www.qrshare.example?7|AP_x|pw|8899|50|" + (192L << 24 | 168 << 16 | 50 << 8 | 9);
        assertEquals("7", QrActionRegistry.createProtocolDataFromScannedUrlAndReturnAction(pipe));
        assertEquals(8899, QrScanProtocol.getPortByAction("7"));
        assertEquals("192.168.50.9", QrScanProtocol.getServerIpByAction("7"));
        // Here the marker X50 matches the third octet of the address.
        assertEquals("X50", QrScanProtocol.handleConnectActionAndReturnNewItem("7").getIpMarker());

        // An action that was never registered falls back to port 6789, and a link to another host
        // gives no action at all.
        assertEquals(6789, QrScanProtocol.getPortByAction("never scanned"));
        assertNull(QrActionRegistry.createProtocolDataFromScannedUrlAndReturnAction("http://other.example?nm=a&pw=b"));
    }

    /** The system taking the hotspot calls, as a phone that lets the app open its hotspot does. */
    @Implements(WifiManager.class)
    public static class ShadowSoftApWifiManager extends ShadowWifiManager {
        /**
         * Both calls report success and change nothing, so the hotspot's state changes only
         * through the state broadcasts that the tests send.
         */
        @Implementation
        protected boolean startSoftAp(WifiConfiguration config) {
            return true;
        }

        @Implementation
        protected boolean stopSoftAp() {
            return true;
        }
    }

    @Test
    @Config(shadows = ShadowSoftApWifiManager.class)
    public void hotspotOpensWithItsNameAndPasswordAndTheOldConfigComesBack() throws Exception {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A prior hotspot config, so the test can check that closeAp puts it back after the worker
        // has replaced it.
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "Home AP";
        wifiManager.setWifiApConfiguration(home);
        List<String> opened = new ArrayList<>();
        HotspotApWorker worker = new HotspotApWorker(context);
        worker.setCallback(new BaseCreateApWorker.Callback() {
            @Override
            public void onApCreated(String ssid, String password, String ip) {
                opened.add(ssid + "/" + password + "/" + ip);
            }

            @Override
            public void onApFailed(CreateApFailedReason reason) {
                opened.add("failed " + reason);
            }
        });

        worker.doOpenApOpt();
        // doOpenApOpt writes the worker's own name and password into the system's hotspot config
        // before any state broadcast arrives.
        assertEquals(worker.getApName(), wifiManager.getWifiApConfiguration().SSID);
        assertEquals(worker.getApPassword(), wifiManager.getWifiApConfiguration().preSharedKey);
        // 13 is the state value the tests send to say the hotspot is on; the callback fires only
        // once the main looper runs the receiver.
        context.sendBroadcast(new Intent(BaseCreateApWorker.WIFI_AP_STATE_CHANGED_ACTION).putExtra("wifi_state", 13));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, opened.size());
        assertTrue(opened.get(0), opened.get(0).startsWith(worker.getApName() + "/" + worker.getApPassword() + "/"));
        // The second part of the decoded SSID is this device's nickname from AdConfig.
        assertEquals(AdConfig.getNickname(), wifi.SsidUtils.decodeBralaroSsid(worker.getApName())[1]);

        worker.closeAp();
        // Restoring happens off the test thread, so this polls for up to 100 × 20 ms = 2 s before
        // the final assert.
        for (int i = 0; i < 100 && !"Home AP".equals(wifiManager.getWifiApConfiguration().SSID); i++) Thread.sleep(20);
        assertEquals("Home AP", wifiManager.getWifiApConfiguration().SSID);
    }

    /**
     * The sender picks two files and a folder in Files and shows its link; the receiver (here in the same JVM) opens
     * it: the files land on the receiver, and both History lists show them.
     */
    @Test
    @Config(shadows = ShadowSoftApWifiManager.class)
    public void pickedFilesReachThePeerThatOpensTheLink() throws Exception {
        int port;
        // Binding port 0 lets the OS pick a free port, which is released at once so the service
        // can take it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The server is set up before any activity is built, because the activity's start binds
        // the service.
        ShanchuanService service = serveOn("127.0.0.1", port);
        File root = Environment.getExternalStorageDirectory();
        write(new File(root, "a.txt"), "A");
        write(new File(root, "b.mp3"), "B");
        write(new File(root, "album/sub/c.txt"), "C");
        // Written but never picked, so it must not reach the receiver; the six History rows leave
        // no room for it.
        write(new File(root, "left.txt"), "L");
        ActivityController<MainActivity> sender = Robolectric.buildActivity(MainActivity.class).setup();
        String link = pickSendAndShowLink(sender.get(), "a.txt", "b.mp3", "album");
        // The link names the server host that serveOn set.
        assertEquals("127.0.0.1", QrScanProtocol.getServerIpByAction(QrActionRegistry.createProtocolDataFromScannedUrlAndReturnAction(link)));

        ActivityController<MainActivity> receiver = openLinkAndJoin(link);
        // one JVM keeps one history: the three sent rows and the three received ones
        List<String> shown = historyShown(receiver.get(), 6);
        assertEquals(6, shown.size());
        // Both activities read the same history, so they list the same rows in the same order.
        assertEquals(shown, historyShown(sender.get(), 6));
        // Received files are filed by category: the text file under other, the mp3 under audio,
        // and the folder's contents under folder with their relative path kept.
        assertEquals("A", read(FileManager.getInstance().getFileSavePath("other", "a.txt")));
        assertEquals("B", read(FileManager.getInstance().getFileSavePath("audio", "b.mp3")));
        assertEquals("C", read(FileManager.getInstance().getFileSavePath("folder", "album/sub/c.txt")));
        // A finished send leaves the queue empty.
        assertTrue(TobeSendTaskManager.getInstance().getTasks().isEmpty());
        receiver.destroy();
        sender.destroy();
        service.stopServer();
    }

    /** This instance's settings name its server's address; the app's start binds ShanchuanService. */
    public static ShanchuanService serveOn(String host, int port) {
        AdConfig.putString("server_host", host);
        AdConfig.putString("server_port", String.valueOf(port));
        // create() runs only onCreate; the caller stops the server itself through stopServer.
        ShanchuanService service = Robolectric.buildService(ShanchuanService.class).create().get();
        // After this, bindService for ShanchuanService hands out this instance's binder instead of
        // starting a new service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ShanchuanService.class), service.onBind(null));
        return service;
    }

    /** The receiver's part: opens the sender's link, which asks first, and agrees to join. */
    public static ActivityController<MainActivity> openLinkAndJoin(String link) {
        // setup() takes the activity through create, start and resume, with the link as the data
        // of its view intent.
        ActivityController<MainActivity> receiver = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        // Presses OK on the most recently shown dialog, which has to be the join prompt; idling
        // then runs whatever the click posted to the main looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return receiver;
    }

    /** The sender's part: checks the named items in Files, presses Send, opens Connect; returns the link of its QR code. */
    public static String pickSendAndShowLink(MainActivity main, String... names) {
        // Opens Files. Its content is found by position: the first child of main_content, whose
        // child 1 is the file list and whose child 0 is the Send control pressed below.
        main.findViewById(R.id.main_files).performClick();
        ViewGroup screen = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(0);
        ListView list = (ListView) screen.getChildAt(1);
        // Rows load in the background, so this waits for at least one row per name; that alone
        // doesn't prove the named items are among them.
        await(() -> list.getCount() >= names.length);
        for (int i = 0; i < list.getCount(); i++) {
            // Items are matched by display name, so a folder is picked like a file, and every row
            // with a matching name gets checked.
            if (Arrays.asList(names).contains(((MediaFile) list.getItemAtPosition(i)).getDisplay_name())) {
                // getView with no recycled view builds a fresh row bound to item i, and clicking
                // its check box goes through the adapter's own handler.
                list.getAdapter().getView(i, null, list).findViewById(R.id.item_check).performClick();
            }
        }
        screen.getChildAt(0).performClick();
        // One queued task per picked item, with the folder counting as one.
        assertEquals(names.length, TobeSendTaskManager.getInstance().getTasks().size());
        main.findViewById(R.id.main_connect).performClick();
        // The hotspot-on broadcast is sent again on each poll, so a receiver registered after
        // Connect opens still gets one. The wait ends when the QR view carries a tag.
        await(() -> {
            ImageView qr = main.findViewById(R.id.connect_qr);
            // the system tells that the hotspot is on
            main.sendBroadcast(new Intent(BaseCreateApWorker.WIFI_AP_STATE_CHANGED_ACTION).putExtra("wifi_state", 13));
            return qr != null && qr.getTag() != null;
        });
        // The link is read from the QR view's tag, not decoded from the image.
        return (String) main.findViewById(R.id.connect_qr).getTag();
    }

    /** Opens History and waits until it shows that many rows; returns them as shown. */
    public static List<String> historyShown(MainActivity main, int rows) {
        // Switches to History; rows are read from its two lists by binding each item by hand.
        main.findViewById(R.id.history_entry).performClick();
        List<String> shown = new ArrayList<>();
        await(() -> {
            // Each poll starts over, so rows seen on an earlier pass aren't counted twice.
            shown.clear();
            for (int id : new int[]{R.id.history_video_photo_list, R.id.history_other_list}) {
                RecyclerView list = main.findViewById(id);
                RecyclerView.Adapter adapter = list.getAdapter();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    // A new holder is created for every item. Only rows of view type 0 are read,
                    // and their item view must be a TextView or the cast fails.
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                    adapter.bindViewHolder(holder, i);
                    if (adapter.getItemViewType(i) == 0) shown.add(((TextView) holder.itemView).getText().toString());
                }
            }
            // The wait ends at rows or more, and any extra rows are returned too.
            return shown.size() >= rows;
        });
        return shown;
    }

    /** Lets background work run until the condition holds (or about 20 seconds have passed). */
    public static void await(BooleanSupplier done) {
        // At most 1,000 passes of 20 ms, about 20 s. Each pass first runs what is queued on the
        // main looper, so posted callbacks can make the condition true.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            threads.ThreadSleeper.safeSleep(20);
        }
        // Checked once more so that a timeout fails the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    private static void write(File file, String content) throws Exception {
        // Creates missing parent folders, such as album/sub for c.txt.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void sendQueueAddsCountsAndClearsWithEvents() {
        CountSubscriber subscriber = new CountSubscriber();
        List<Integer> counts = subscriber.counts;
        // The default bus is process-wide, so the subscriber is removed in finally even when an
        // assert fails.
        EventBus.getDefault().register(subscriber);
        try {
            TobeSendTaskManager manager = TobeSendTaskManager.getInstance();
            HistoryEntity a = new HistoryEntity();
            a.setTaskid("a");
            HistoryEntity b = new HistoryEntity();
            b.setTaskid("b");
            // The first argument is the selected list and the rest are the queued tasks: one
            // selected, two queued.
            manager.addTask(Collections.singletonList(a), a, b);
            assertEquals(1, manager.getSelectedCount());
            assertEquals(2, manager.getTasks().size());
            manager.clear(true);
            assertEquals(0, manager.getSelectedCount());
            // Exactly two events: a count of 2 after adding and 0 after clearing.
            assertEquals(List.of(2, 0), counts);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static class CountSubscriber {
        final List<Integer> counts = new ArrayList<>();

        /**
         * The event bus finds this through the public onEvent name and its parameter type.
         */
        public void onEvent(TobeSendListManagerEvent event) {
            counts.add(event.getCount());
        }
    }

    @Test
    public void installStatesOnlyMoveForward() {
        HistoryEntity app = new HistoryEntity();
        MutableLiveData<HistoryEntity> live = new MutableLiveData<>();
        InstallResultHandler handler = new InstallResultHandler(app, live, 1);
        InstallRequest request = new InstallRequest("/sdcard/a.apk", false);
        // Traced below, a status moves only to the next value. From -1, 2 is ignored and 1 is
        // taken; from 1, 3 is skipped, then 2 and 3 are taken; 4 never follows 3.
        handler.onResult(request, 2);
        assertEquals(-1, app.getAppCate().getInstallStatus());
        handler.onResult(request, 1);
        handler.onResult(request, 3);
        assertEquals(1, app.getAppCate().getInstallStatus());
        handler.onResult(request, 2);
        handler.onResult(request, 3);
        assertEquals(3, app.getAppCate().getInstallStatus());
        handler.onResult(request, 4);
        assertEquals(3, app.getAppCate().getInstallStatus());
    }

    /** A session whose commit waits for the test to answer as the system would. */
    @Implements(PackageInstaller.Session.class)
    public static class ShadowCommittedSession extends ShadowPackageInstaller.ShadowSession {
        /**
         * Static so the test can reach the receiver the app passed to commit. commit only stores
         * it, so nothing is installed until the test answers.
         */
        static IntentSender statusReceiver;

        @Implementation
        protected void commit(IntentSender statusReceiver) {
            ShadowCommittedSession.statusReceiver = statusReceiver;
        }
    }

    @Test
    @Config(shadows = ShadowCommittedSession.class)
    public void aReceivedAppIsInstalledThroughItsStates() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        File apk = new File(context.getCacheDir(), "received.apk");
        // A two-byte file is enough, because the session's commit is shadowed.
        Files.write(apk.toPath(), new byte[]{'P', 'K'});
        HistoryEntity row = new HistoryEntity();
        row.setF_category("app");
        row.setC_direction(0);
        row.setF_path(apk.getPath());
        row.setStatus(2);
        // Called directly on the test thread with a received app row. Afterwards the install is
        // under way at state 2, waiting for the committed session's answer.
        main.onEventBackgroundThread(new FileInformationEvent(row, true));
        assertEquals(2, row.getAppCate().getInstallStatus());
        // the system installer answers the committed session
        ShadowCommittedSession.statusReceiver.sendIntent(context, 0,
                new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS), null, null);
        // Runs the status receiver on the main looper; success moves the row to state 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, row.getAppCate().getInstallStatus());
        controller.destroy();
    }

    @Test
    public void deviceInfoFromHistoryCarriesBothPeersIds() {
        HistoryEntity row = new HistoryEntity();
        row.setS_device_id("sender-id");
        row.setS_did("sender-did");
        row.setS_imei("sender-imei");
        // The row supplies the remote side's ids and AdConfig the local ones: fm and the r_ fields
        // come from the sender, while to and l_did come from this device.
        TopDeviceInfo info = new DeviceInfoHelper().generateTopDeviceInfoByReceivedHistory(context, row);
        assertEquals("sender-id", info.getFm());
        assertEquals(AdConfig.getDeviceId(), info.getTo());
        assertEquals("sender-did", info.getR_did());
        assertEquals(AdConfig.getDevice_Id(), info.getL_did());
        assertEquals("sender-imei", info.getR_imei());
    }
}
