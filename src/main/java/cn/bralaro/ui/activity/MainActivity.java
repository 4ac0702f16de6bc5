/*
 * Hosts the main screen and swaps one shared content area between the top-apps list, the connect
 * view, the file browser, history, the PC gallery and the video player. onCreate sets up the guide
 * entry, the package receiver, the buttons, the ads, the splash-ad and QR intents, the EventBus
 * subscription and the local file server, and onDestroy undoes them. Sending opens a hotspot and
 * shows its QR code; receiving starts from a scanned link in an intent, joins the sender's server
 * and opens history. Ad results arrive as LiveData values that callers check by type, and opening
 * the hotspot first waits for the interstitial holder to get a value.
 */
package cn.bralaro.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

import app.ads.BannerAdHolder;
import app.ads.InterstitialLoader;
import app.ads.RewardedLoader;
import app.filebrowser.FileBrowserScreen;
import app.entity.HistoryEntity;
import app.entity.PhotoEntity;
import app.file.base.MediaFile;
import app.guide.GuideMenuItem;
import app.guide.GuideMenuViewModel;
import app.install.InstallResultHandler;
import app.qrscan.QrActionRegistry;
import app.qrscan.QrScanProtocol;
import app.tomp3.VideoToMp3Picker;
import app.videoplayer.ShareableVideoView;
import cn.bralaro.R;
import clients.ClientManager;
import cn.bralaro.core.create.ap.BaseCreateApWorker;
import cn.bralaro.error.CreateApFailedReason;
import cn.bralaro.receiver.PackageChangeReceiver;
import cn.bralaro.splash.SplashAdIntentConsumer;
import config.AdConfig;
import cn.bralaro.ui.fragment.pc.NewPcGalleryFragment;
import cn.bralaro.ui.fragment.share.views.LoadingDialog;
import cn.bralaro.ui.imageBrowser.ImageBrowserActivity;
import cn.bralaro.ui.imageBrowser.ImageUrlStore;
import executor.AppExecutors;
import hotspot.HotspotApWorker;
import installer.ApkInstaller;
import installer.InstallRequest;
import model.QrCodeModel;
import solrivia.AdSdkCallbackHolder;
import solrivia.AppOpenAdLoader;
import solrivia.ExitAdLoader;
import wifi.ConnectItem;
import cn.bralaro.service.ServiceBindProxy;
import logging.AppLogger;
import storage.FileManager;
import storage.StorageChooser;
import cn.bralaro.core.progress.FileInformationEvent;
import cn.bralaro.disconnect.TransferHistoryLists;
import cn.bralaro.importdata.doimport.ContactSaver;
import de.greenrobot.event.EventBus;
import cn.bralaro.topapp.TopAppAdapter;

/**
 * The app's first screen: a bar with the guide entry that GuideMenuViewModel picks, over the content.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final PackageChangeReceiver packageChangeReceiver = new PackageChangeReceiver();

    /**
     * Kept in a field so onDestroy can remove this same instance; the LiveData is observed forever
     * and would otherwise keep the activity.
     */
    private final Observer<GuideMenuItem> guideObserver = this::showGuide;

    private GuideMenuViewModel guideMenuViewModel;

    private ImageView guideEntry;

    /**
     * Created along with the activity; gotoMp3Fragment only asks it to pick.
     */
    private final VideoToMp3Picker videoToMp3Picker = new VideoToMp3Picker(this);

    /**
     * Each ad holder stays unset until its loader posts a value. openHotspot uses isInitialized to
     * tell "still loading" from "done", and readers check the value's type, so a value that is not
     * an ad means nothing to show.
     */
    private final MutableLiveData<Object> appOpenAd = new MutableLiveData<>();
    private final MutableLiveData<Object> exitAd = new MutableLiveData<>();
    private final MutableLiveData<Object> interstitialAd = new MutableLiveData<>();
    private final MutableLiveData<Object> rewardedAd = new MutableLiveData<>();

    /**
     * The current hotspot worker; a new one closes the previous AP first, and onDestroy closes the
     * last one.
     */
    private HotspotApWorker hotspot;

    /**
     * Activity-scoped ViewModel that turns a splash-ad intent into an event for the observer
     * below.
     */
    private SplashAdIntentConsumer splashAdIntentConsumer;

    private ShareableVideoView videoPlayer;
    /**
     * Set while a browser is shown; showContent clears it, so back no longer walks a browser that
     * has been removed.
     */
    private FileBrowserScreen fileBrowser;
    private TransferHistoryLists historyLists;
    private TopAppAdapter topApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        guideEntry = findViewById(R.id.guide_entry);
        guideMenuViewModel = new GuideMenuViewModel();
        // Forever observer, removed by hand in onDestroy.
        guideMenuViewModel.getMenuTaskLiveData().observeForever(guideObserver);
        registerReceiver(packageChangeReceiver, PackageChangeReceiver.filter());
        // The top-apps list is the content area's first screen; later screens clear it away.
        topApps = TopAppAdapter.show(findViewById(R.id.main_content));
        findViewById(R.id.main_connect).setOnClickListener(v -> openHotspot());
        findViewById(R.id.main_web).setOnClickListener(v -> WebViewActivity.start(this, getString(R.string.web_page_url)));
        startAds();
        // The launching intent may carry a scanned hotspot link; links that arrive later come
        // through onNewIntent.
        joinScanned(getIntent());
        findViewById(R.id.main_pc).setOnClickListener(v -> gotoPcGallery());
        splashAdIntentConsumer = new ViewModelProvider(this).get(SplashAdIntentConsumer.class);
        splashAdIntentConsumer.getSplashAdData().observe(this, event -> {
            // Only an event not marked handled opens the page_url it carries, with a view intent.
            if (!event.isHandled()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.getData().getString("page_url"))));
            }
        });
        splashAdIntentConsumer.parseIntent(getIntent());
        // Shares the content area with the other screens and uses the search view; destroyed in
        // onDestroy.
        historyLists = new TransferHistoryLists(this, findViewById(R.id.main_content), findViewById(R.id.main_search));
        findViewById(R.id.history_entry).setOnClickListener(v -> historyLists.show());
        // Registering is what lets onEventBackgroundThread receive FileInformationEvent;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Keeping the browser in the field lets onBackPressed move up its folders before the
        // activity leaves.
        findViewById(R.id.main_files).setOnClickListener(v -> fileBrowser =
                new FileBrowserScreen(findViewById(R.id.main_content), FileManager.getInstance().getSystemInternalRootDir()));
        // The storage chooser button appears only from Android 10 (API 29) on.
        findViewById(R.id.main_storage).setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_storage).setOnClickListener(v -> StorageChooser.show(this));
        // the file server that peers download this device's shared files from (TaskRepository.download receives)
        ServiceBindProxy.getInstance().ensureStartLocalServer(started -> AppLogger.d("MainActivity", "file server started:" + started));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A link opened while this activity already exists arrives here, so both intent handlers
        // run again as in onCreate.
        joinScanned(intent);
        splashAdIntentConsumer.parseIntent(intent);
    }

    /** The app-open ad at start, the drawer banner, the exit ad for back, and the full-screen ads for later. */
    private void startAds() {
        // The app-open ad shows as soon as its loader posts one; any other value shows nothing.
        appOpenAd.observe(this, ad -> {
            if (ad instanceof AppOpenAd) ((AppOpenAd) ad).show(this);
        });
        AppOpenAdLoader.getInstance(this).load(appOpenAd);
        BannerAdHolder banner = new BannerAdHolder(findViewById(R.id.main_banner));
        banner.getAdLiveData().observe(this, ad -> {
            if (ad != null) banner.show(ad);
        });
        banner.load();
        // Only loaded here; onBackPressed reads the value later.
        ExitAdLoader.getInstance(this).load(exitAd);
        // The two loaders are handed to the ad SDK callback holder and post into their holders;
        // openHotspot reads interstitialAd.
        AdSdkCallbackHolder.getInstance().addCallback(new InterstitialLoader(interstitialAd));
        AdSdkCallbackHolder.getInstance().addCallback(new RewardedLoader(rewardedAd));
    }

    @Override
    public void onBackPressed() {
        // Back first goes up in the file browser; back() returning true means the browser used the
        // press.
        if (fileBrowser != null && fileBrowser.back()) return;
        // With a native exit ad loaded, back opens a dialog that shows the ad, and only its
        // positive button finishes; otherwise back behaves as usual.
        if (exitAd.getValue() instanceof NativeAd) {
            new AlertDialog.Builder(this).setTitle(R.string.exit_title)
                    .setView(BannerAdHolder.createAdView(this, (NativeAd) exitAd.getValue()))
                    .setPositiveButton(R.string.exit_ok, (dialog, which) -> finish()).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clears the content area, drops the browser reference and inflates the layout into the area.
     * Because inflate is called with attach set, it returns the content area itself, so callers
     * look up their views inside it.
     */
    private View showContent(int layoutId) {
        ViewGroup content = findViewById(R.id.main_content);
        content.removeAllViews();
        fileBrowser = null;
        return getLayoutInflater().inflate(layoutId, content, true);
    }

    /** Opens this phone's hotspot and shows the QR code that lets the other phone join it. */
    private void openHotspot() {
        // Waits at most once: after the first posted value the holder stays initialized, so later
        // taps go straight through.
        if (!interstitialAd.isInitialized()) {
            // the full-screen ad is still loading: wait for it (the loaders post null on failure)
            LoadingDialog adLoading = new LoadingDialog(this);
            adLoading.show();
            interstitialAd.observe(this, new Observer<Object>() {
                @Override
                public void onChanged(Object ad) {
                    // The observer removes itself before the call below, so that call finds a
                    // value and doesn't register again.
                    interstitialAd.removeObserver(this);
                    adLoading.dismiss();
                    openHotspot();
                }
            });
            return;
        }
        // Shown over the connect view that follows; a value that is not an interstitial skips the
        // ad.
        if (interstitialAd.getValue() instanceof InterstitialAd) ((InterstitialAd) interstitialAd.getValue()).show(this);
        View view = showContent(R.layout.connect_view);
        TextView status = view.findViewById(R.id.connect_status);
        ImageView qr = view.findViewById(R.id.connect_qr);
        status.setText(R.string.connect_opening);
        // Any earlier hotspot is closed before a new worker opens one.
        if (hotspot != null) hotspot.closeAp();
        hotspot = new HotspotApWorker(this);
        hotspot.setCallback(new BaseCreateApWorker.Callback() {
            @Override
            public void onApCreated(String ssid, String password, String ip) {
                // the link names this device's server: its "server_host" setting, else the hotspot's address
                String link = QrScanProtocol.createQrStr(ssid, password, AdConfig.getString("server_host", ip));
                // The worker's callbacks can come from its own thread, so views are only touched
                // on the UI thread.
                runOnUiThread(() -> {
                    status.setText(getString(R.string.connect_scan_this, ssid));
                    // The tag keeps the link text that the QR image encodes.
                    qr.setTag(link);
                    Glide.with(MainActivity.this).load(new QrCodeModel(link)).into(qr);
                });
            }

            @Override
            public void onApFailed(CreateApFailedReason reason) {
                runOnUiThread(() -> status.setText(getString(R.string.connect_failed, reason.getDescription())));
            }
        });
        // Opening the AP runs on the local work executor, off the UI thread.
        AppExecutors.getInstance().localWorkIO().execute(hotspot::doOpenApOpt);
    }

    /**
     * A scanned QR code of a hotspot (opened as a link to this app) becomes the hotspot to join: once the user
     * confirms, this device joins the sender's server at the link's address, and the history shows the files that come.
     */
    private void joinScanned(Intent intent) {
        // The intent's data string becomes an action; a null item means it was not a hotspot link,
        // and nothing is asked.
        String action = QrActionRegistry.createProtocolDataFromScannedUrlAndReturnAction(intent.getDataString());
        ConnectItem item = QrScanProtocol.handleConnectActionAndReturnNewItem(action);
        if (item != null) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.connect_join_ask, item.getSsid_nickname()))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        TextView status = showContent(R.layout.connect_view).findViewById(R.id.connect_status);
                        status.setText(getString(R.string.connect_joining, item.getSsid_nickname()));
                        // join blocks, so it runs on the work executor and hands its result back
                        // to the UI thread.
                        AppExecutors.getInstance().localWorkIO().execute(() -> {
                            boolean joined = ClientManager.getInstance().join(QrScanProtocol.getServerIpByAction(action));
                            runOnUiThread(() -> {
                                // On success the history screen shows the incoming files; on
                                // failure the connect view stays, with an error naming the
                                // hotspot.
                                if (joined) historyLists.show();
                                else status.setText(getString(R.string.connect_join_failed, item.getSsid_nickname()));
                            });
                        });
                    }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the storage chooser's tree request is handled here.
        if (requestCode == StorageChooser.REQUEST_TREE_URI) StorageChooser.onTreeResult(this, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps the video from playing on while the activity is in the background.
        if (videoPlayer != null) videoPlayer.pauseVideo();
    }

    public void gotoPcGallery() {
        ((ViewGroup) findViewById(R.id.main_content)).removeAllViews();
        // Views added straight to main_content are removed first, since the transaction only
        // replaces fragments in it.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, NewPcGalleryFragment.newInstance(0)).commit();
        // Marks the guide's connect-PC task as done.
        GuideMenuViewModel.finishConnectPcTask();
    }

    /** A file tapped in the browser: a video plays here, a photo opens in the image browser with the others beside it. */
    public void openFile(List<? extends MediaFile> files, MediaFile file) {
        // Files in any other category do nothing.
        if ("video".equals(file.getCategory())) {
            playVideo(file.getPath());
        } else if ("image".equals(file.getCategory())) {
            List<PhotoEntity> photos = new ArrayList<>();
            int position = 0;
            for (MediaFile each : files) {
                if (!"image".equals(each.getCategory())) continue;
                // An identity check that records the tapped file's index among the images only.
                // For example, files [image A, video B, image C] with C tapped give photos [A, C]
                // and position 1.
                if (each == file) position = photos.size();
                PhotoEntity photo = new PhotoEntity();
                photo.setPath(each.getPath());
                photos.add(photo);
            }
            openImageBrowser(photos, position);
        }
    }

    public void openImageBrowser(List<PhotoEntity> photos, int position) {
        // The list goes through the static store rather than the intent; ImageBrowserActivity
        // reads it and empties it when it finishes.
        ImageUrlStore.setUrls(photos);
        ImageBrowserActivity.start(this, position);
    }

    public void playVideo(String path) {
        // Only one player at a time: the previous one ends before a new one is laid into the
        // content area.
        if (videoPlayer != null) videoPlayer.endPlay();
        videoPlayer = new ShareableVideoView(this);
        videoPlayer.initPlayViewsAndLoading(findViewById(R.id.main_content), path);
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: player, EventBus, history, receiver, hotspot, file server,
        // top-apps observer and guide observer.
        if (videoPlayer != null) videoPlayer.endPlay();
        EventBus.getDefault().unregister(this);
        historyLists.destroy();
        unregisterReceiver(packageChangeReceiver);
        if (hotspot != null) hotspot.closeAp();
        ServiceBindProxy.getInstance().stopServiceServer();
        topApps.stop();
        guideMenuViewModel.getMenuTaskLiveData().removeObserver(guideObserver);
        super.onDestroy();
    }

    private void showGuide(GuideMenuItem item) {
        // A null item hides the entry, and its old click listener stays unreachable while it is
        // hidden.
        guideEntry.setVisibility(item == null ? View.GONE : View.VISIBLE);
        if (item != null) {
            guideEntry.setImageResource(item.getIconResId());
            guideEntry.setOnClickListener(v -> item.click(this));
        }
    }

    /**
     * A received contacts file, once its transfer ends, goes into the phone book. Without the
     * permission the file stays, and the permission is asked for the next one.
     */
    public void onEventBackgroundThread(FileInformationEvent event) {
        // EventBus calls this on a background thread, which is why the permission request is
        // posted to the UI thread.
        HistoryEntity file = event.getEntity();
        // Only records with direction 0 and status 2 are acted on, and only in the two categories
        // name_card and app.
        if ("name_card".equals(file.getF_category()) && file.getC_direction() == 0 && file.getStatus() == 2) {
            if (checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                ContactSaver.saveContact(getContentResolver(), file.getF_path());
            } else {
                // Asking here doesn't retry this file; the file stays where it was received.
                runOnUiThread(() -> requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, 0));
            }
        } else if ("app".equals(file.getF_category()) && file.getC_direction() == 0 && file.getStatus() == 2) {
            // a received app is installed, its record moving through the install states
            ApkInstaller.install(this, new InstallRequest(file.getF_path(), false), new InstallResultHandler(file, null, 4));
        }
    }

    public void gotoMp3Fragment() {
        videoToMp3Picker.pick();
    }

    public void gotoSocial() {
        // Opens a fixed web page in WebViewActivity and then marks the guide's task as done.
        WebViewActivity.start(this, "https://www.facebook.com/");
        GuideMenuViewModel.finishFacebookTask();
    }

    /** WhatsApp's status files in the Files screen, to be sent like any other file. */
    public void gotoStatus() {
        // From Android 11 (API 30) on, the status folder sits under Android/media; before that it
        // sits at the storage root.
        String statuses = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses" : "/WhatsApp/Media/.Statuses";
        // Assigning the browser to the field lets back walk up from the status folder.
        fileBrowser = new FileBrowserScreen(findViewById(R.id.main_content), FileManager.getInstance().getSystemInternalRootDir() + statuses);
        GuideMenuViewModel.finishStatusTask();
    }
}
