/*
 * Robolectric tests of the ad loaders and of the main screen's ad handling. Each test drives
 * loaders or a MainActivity, then runs the main looper's queued work with idle() before checking
 * what was published to LiveData, counted in analytics events, written to the ad_statistic table
 * or shown. One test sets MobileAds.failLoads to make loads fail, and it is reset after every
 * test.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import app.ads.BannerAdHolder;
import app.ads.BannerAdListener;
import app.ads.InterstitialLoader;
import app.ads.RewardedLoader;
import cn.bralaro.R;
import cn.bralaro.arch.db.ATopDatabase;
import cn.bralaro.ui.activity.MainActivity;
import executor.AppExecutors;
import solrivia.AdSdkCallbackHolder;
import solrivia.AppOpenAdLoader;
import solrivia.ExitAdLoader;
import solrivia.NativeAdListener;

@RunWith(RobolectricTestRunner.class)
public class AdFlowsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every task queued on the main looper, so callbacks posted there have run before the
     * assertions that follow.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void loadAgain() {
        // Resets the switch after each test, so a test that sets it and then fails doesn't leave
        // it on for the next one.
        MobileAds.failLoads = false;
    }

    @Test
    public void eachFlowPublishesItsLoadedAd() {
        MutableLiveData<Object> appOpen = new MutableLiveData<>();
        MutableLiveData<Object> exit = new MutableLiveData<>();
        MutableLiveData<Object> interstitial = new MutableLiveData<>();
        MutableLiveData<Object> rewarded = new MutableLiveData<>();
        BannerAdHolder banner = new BannerAdHolder(new FrameLayout(app));
        new AppOpenAdLoader(app).load(appOpen);
        new ExitAdLoader(app).load(exit);
        banner.load();
        // The interstitial and rewarded loaders start through callbacks added to the shared
        // holder, not through a load call.
        AdSdkCallbackHolder.getInstance().addCallback(new InterstitialLoader(interstitial));
        AdSdkCallbackHolder.getInstance().addCallback(new RewardedLoader(rewarded));
        idle();
        assertTrue(appOpen.getValue() instanceof AppOpenAd);
        assertTrue(exit.getValue() instanceof NativeAd);
        assertNotNull(banner.getAdLiveData().getValue());
        assertTrue(interstitial.getValue() instanceof InterstitialAd);
        assertTrue(rewarded.getValue() instanceof RewardedAd);

        MobileAds.failLoads = true;
        // Starts at a placeholder Object, so the later null check proves the failed load wrote
        // null rather than leaving the value untouched.
        MutableLiveData<Object> failed = new MutableLiveData<>(new Object());
        AdSdkCallbackHolder.getInstance().addCallback(new InterstitialLoader(failed));
        idle();
        assertNull(failed.getValue());
    }

    @Test
    public void failedSdkStartIsALoadError() {
        List<LoadAdError> errors = new ArrayList<>();
        // Calls onInitializationFailed directly and checks that the failure reaches the listener's
        // onAdFailedToLoad as an error with code -1001.
        new AdInitCallback(app, new AdListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                errors.add(error);
            }
        }).onInitializationFailed();
        assertEquals(-1001, errors.get(0).getCode());
    }

    @Test
    public void appOpenAdIsReusedForFourHoursThenReloaded() {
        AppOpenAdLoader loader = new AppOpenAdLoader(app);
        MutableLiveData<Object> first = new MutableLiveData<>();
        loader.load(first);
        idle();
        MutableLiveData<Object> again = new MutableLiveData<>();
        loader.load(again);
        idle();
        // A second load right after the first publishes the very same ad object.
        assertSame(first.getValue(), again.getValue());

        // Backdates the kept ad's load time to 4 × 3,600,000 + 1 = 14,400,001 ms ago, one
        // millisecond past four hours, so the next load fetches a new ad instead of reusing it.
        loader.setAdEntityAndLoadTime(first.getValue(), System.currentTimeMillis() - 4 * 3600_000L - 1);
        MutableLiveData<Object> later = new MutableLiveData<>();
        loader.load(later);
        idle();
        assertNotNull(later.getValue());
        assertNotSame(first.getValue(), later.getValue());
    }

    @Test
    public void clicksAndImpressionsAreCountedAndTheShownExitAdIsDropped() {
        ExitAdLoader loader = new ExitAdLoader(app);
        MutableLiveData<Object> exit = new MutableLiveData<>();
        loader.load(exit);
        idle();
        assertNotNull(loader.getAdEntity());
        NativeAdListener listener = new NativeAdListener(loader, exit);
        // Clears the recorded analytics events, so only those from the click and impression below
        // are checked.
        MobclickAgent.events.clear();
        listener.onAdClicked();
        listener.onAdImpression();
        idle();
        // After the impression, neither the loader nor the LiveData holds the exit ad any longer,
        // so the shown ad is dropped from both.
        assertNull(loader.getAdEntity());
        assertNull(exit.getValue());
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> event : MobclickAgent.events) ids.add(event.getKey());
        // A failure message lists every recorded event id, and the check still passes when extra
        // events are present.
        assertTrue(ids.toString(), ids.containsAll(List.of("click_exit_app_ad", "exitapp_notification_ads", "show_exit_app_ad")));
    }

    @Test
    public void closingTheBannerRemovesItsView() {
        FrameLayout container = new FrameLayout(app);
        BannerAdHolder banner = new BannerAdHolder(container);
        banner.load();
        idle();
        banner.show(banner.getAdLiveData().getValue());
        assertEquals(1, container.getChildCount());
        // A new listener on the same holder closes the banner, which must remove the view from the
        // container and clear the holder's view.
        new BannerAdListener(banner).onAdClosed();
        assertEquals(0, container.getChildCount());
        assertNull(banner.getAdView());
    }

    @Test
    public void theShownBannerAndExitAdReportTheirImpressionsAndTheBannerItsClick() throws Exception {
        long start = System.currentTimeMillis();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ((ViewGroup) main.get().findViewById(R.id.main_banner)).getChildAt(0).performClick();
        // Pressing Back after the banner click shows the exit ad, whose impression joins the rows
        // checked below.
        main.get().onBackPressed();
        idle();
        main.destroy();
        // read after the rows that the disk thread writes
        FutureTask<String> rows = new FutureTask<>(() -> {
            // Takes only rows written since the test began, joined in id order, so rows from other
            // tests are left out and the order of the writes is checked.
            try (Cursor c = ATopDatabase.getInstance(app).query("SELECT group_concat(url) FROM (SELECT url FROM ad_statistic WHERE time >= ? ORDER BY id)", new Object[]{start})) {
                return c.moveToFirst() ? c.getString(0) : null;
            }
        });
        // get() below blocks until this query has run on the disk executor.
        AppExecutors.getInstance().diskIO().execute(rows);
        assertEquals("6_s,6_c,exist_app_s", rows.get());
    }

    @Test
    public void aSecondStartWithinFourHoursShowsTheSameAppOpenAd() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        first.destroy();
        // The first start left an app-open ad in the shared loader; its shown count at this point
        // is the baseline.
        AppOpenAd ad = (AppOpenAd) AppOpenAdLoader.getInstance(app).getAdEntity();
        int shown = ad.getShownCount();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        second.destroy();
        assertSame(ad, AppOpenAdLoader.getInstance(app).getAdEntity());
        // The second start within four hours must show the same ad object once more, not load
        // another.
        assertEquals(shown + 1, ad.getShownCount());
    }

    @Test
    public void aMainScreenCreatedAgainShowsTheKeptExitAdOnceThenLeaves() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Recreates the activity; the first Back press after that must still bring up the exit ad
        // dialog.
        main.recreate();
        idle();
        main.get().onBackPressed();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // With the dialog dismissed, a second Back press finishes the activity instead of showing
        // the dialog again.
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
        main.destroy();
    }
}
