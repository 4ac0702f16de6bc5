package app.file.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.entity.ApkEntity;
import app.entity.AppEntity;
import cn.bralaro.arch.db.LocalResDatabase;
import cn.bralaro.core.phone.protocol.ISendApkScenes;
import core.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ShareItemTest {

    private static <T> T onWorker(Callable<T> job) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(job).get();
        } finally {
            executor.shutdown();
        }
    }

    private static AppEntity app(String pkg, String path) {
        AppEntity app = new AppEntity();
        app.setPkg_name(pkg);
        app.setPath(path);
        return app;
    }

    @Test
    public void recommendationIsTheInstalledAppElseItsOfferElseNothing() throws Exception {
        File apk = File.createTempFile("base", ".apk");
        LocalResDatabase db = LocalResDatabase.getInstance(RuntimeEnvironment.getApplication());
        ApkEntity offer = new ApkEntity();
        offer.setSys_files_id(1);
        offer.setPath("/sdcard/offer.apk");
        offer.setPkg_name("com.example.gone");
        offer.setOffer(true);
        onWorker(() -> {
            db.appDao().insert(app("com.example.installed", apk.getPath()));
            db.appDao().insert(app("com.example.gone", "/data/app/missing/base.apk"));
            db.apkDao().insert(offer);
            return null;
        });
        ISendApkScenes scene = () -> "send_list";

        ShareItem installed = onWorker(() -> ShareItem.newRecommendInstance("com.example.installed", scene));
        assertTrue(installed instanceof AppEntity);
        assertTrue(installed.isChecked());
        assertTrue(installed.isRecommended());
        assertSame(scene, installed.getSend_scene());

        // An installed app whose APK can't be read is not offered: its offer row is.
        ShareItem fallback = onWorker(() -> ShareItem.newRecommendInstance("com.example.gone", scene));
        assertTrue(fallback instanceof ApkEntity);
        assertEquals("/sdcard/offer.apk", fallback.getPath());
        // A plain look-up takes the installed app as it is.
        ShareItem lookedUp = onWorker(() -> ShareItem.newRecommendInstance("com.example.gone", scene, false));
        assertTrue(lookedUp instanceof AppEntity);
        assertFalse(lookedUp.isRecommended());

        assertNull(onWorker(() -> ShareItem.newRecommendInstance("com.example.unknown", scene)));
    }
}
