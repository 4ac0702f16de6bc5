/*
 * Tests ShareItem.newRecommendInstance against rows in LocalResDatabase, and how an AppEntity with
 * split APKs describes itself to a peer through toShareMessage. Database work runs through
 * onWorker on a separate thread while the test waits for each result.
 */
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

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.entity.ApkEntity;
import app.entity.AppEntity;
import app.transfer.ClientInfo;
import cn.bralaro.arch.db.LocalResDatabase;
import cn.bralaro.core.phone.protocol.ISendApkScenes;
import core.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ShareItemTest {

    /**
     * Runs one job on a fresh single-thread executor and waits for it; a thrown exception comes
     * back wrapped in ExecutionException, and the executor is shut down either way.
     */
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
        // A real, empty file, so this app's path is readable, unlike the second app's path.
        File apk = File.createTempFile("base", ".apk");
        LocalResDatabase db = LocalResDatabase.getInstance(RuntimeEnvironment.getApplication());
        ApkEntity offer = new ApkEntity();
        offer.setSys_files_id(1);
        offer.setPath("/sdcard/offer.apk");
        offer.setPkg_name("com.example.gone");
        offer.setOffer(true);
        // Two installed apps and one offer row; the offer shares its package with the app whose
        // APK path is missing.
        onWorker(() -> {
            db.appDao().insert(app("com.example.installed", apk.getPath()));
            db.appDao().insert(app("com.example.gone", "/data/app/missing/base.apk"));
            db.apkDao().insert(offer);
            return null;
        });
        ISendApkScenes scene = () -> "send_list";

        // The two-argument form marks its result checked, recommended and tied to the given scene.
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

        // A package with neither an app row nor an offer row gives null.
        assertNull(onWorker(() -> ShareItem.newRecommendInstance("com.example.unknown", scene)));
    }

    @Test
    public void anAppWithSplitsIsOfferedAsABundleOnlyToAPeerThatTakesBundles() throws Exception {
        // Deleting the temp file and making a directory with its name gives a fresh directory with
        // a unique name.
        File dir = File.createTempFile("app", "");
        dir.delete();
        dir.mkdir();
        File base = new File(dir, "base.apk");
        File split = new File(dir, "split_a.apk");
        try (FileOutputStream out = new FileOutputStream(base)) {
            out.write(new byte[10]);
        }
        try (FileOutputStream out = new FileOutputStream(split)) {
            out.write(new byte[5]);
        }
        AppEntity app = app("com.example.split", base.getPath());
        app.setCategory("app");
        app.setDisplay_name("Split");
        app.setSize(10);
        app.setConfig_paths(new String[]{split.getPath()});
        // A new ClientInfo counts as a peer without bundle support until setS_supportAab(true) is
        // called.
        ClientInfo peer = new ClientInfo();

        // Serialising the message with Gson lets the test read its fields by their JSON names.
        JsonObject plain = new Gson().toJsonTree(app.toShareMessage(peer)).getAsJsonObject();
        assertEquals("app", plain.get("category").getAsString());
        assertEquals("Split.apk", plain.get("res_name").getAsString());

        peer.setS_supportAab(true);
        JsonObject bundle = new Gson().toJsonTree(app.toShareMessage(peer)).getAsJsonObject();
        assertEquals("app_bundle", bundle.get("category").getAsString());
        // In bundle form the category becomes "app_bundle", the name ends in ".xab" and the path
        // is the app's folder.
        assertEquals("Split.xab", bundle.get("res_name").getAsString());
        assertEquals(dir.getPath(), bundle.get("file_path").getAsString());
        // 10 bytes of base.apk plus 5 bytes of split_a.apk make 15.
        assertEquals(15, bundle.get("file_size").getAsLong());
        // folder_info is a JSON string holding an object with two members, one for each of the two
        // APK files.
        assertEquals(2, new Gson().fromJson(bundle.get("folder_info").getAsString(), JsonObject.class).size());
    }
}
