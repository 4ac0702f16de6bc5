/*
 * Tests FileBrowserLoader.load2Dir on real folders: the order of entries, hidden files and
 * blacklisted APKs. It also checks that ApkFileItem reads a package from an APK built for the test
 * with aapt. Each listing is awaited by polling its LiveData while running the main looper.
 */
package app.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.entity.ApkEntity;
import app.file.base.FolderItem;
import app.file.base.MediaFile;
import app.file.base.ListItem;
import app.file.model.ApkFileItem;
import blacklist.BlacklistUtils;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appFoldersFirstThenFoldersThenFilesByName() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // The "Filebeam" folder must come before A and b and report isBralaro().
        for (String dir : new String[]{"b", "A", "Filebeam", "A/inner"}) new File(root, dir).mkdirs();
        for (String file : new String[]{"z.txt", "a.txt", "A/x.mp3"}) new File(root, file).createNewFile();

        List<ListItem> items = list(root.getPath(), root.getPath());
        // Folders come before files, and each group is in name order.
        assertEquals(List.of("Filebeam", "A", "b", "a.txt", "z.txt"), names(items));
        assertTrue(((FolderItem) items.get(0)).isBralaro());
        assertTrue(items.get(3) instanceof ApkFileItem);
        // The nested listing keeps the same order, folder then file, with the storage root passed
        // as the second argument.
        assertEquals(List.of("inner", "x.mp3"), names(list(root.getPath() + "/A", root.getPath())));
    }

    @Test
    public void hiddenFilesOnTheSwitchAndBlacklistedApksNever() throws Exception {
        File dir = new File(context.getCacheDir(), "apps");
        dir.mkdirs();
        new File(dir, ".hidden").createNewFile();
        makeApk(dir, "black", "com.example.black");
        makeApk(dir, "ok", "com.example.ok");
        // The blacklist lives in the "ad_config_v2" preferences, while the hidden-files switch
        // below lives in "ad_config".
        context.getSharedPreferences("ad_config_v2", Context.MODE_PRIVATE).edit()
                .putStringSet(BlacklistUtils.KEY, Collections.singleton("com.example.black")).commit();

        // With the switch off, ".hidden" and the blacklisted black.apk are both left out.
        List<ListItem> items = list(dir.getPath(), "/");
        assertEquals(List.of("ok.apk"), names(items));
        assertTrue(items.get(0) instanceof ApkEntity);

        context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit().putBoolean("show_hidden_files", true).commit();
        // The switch brings back ".hidden", but black.apk stays out.
        assertEquals(List.of(".hidden", "ok.apk"), names(list(dir.getPath(), "/")));
    }

    @Test
    public void apkItemReadsItsPackageFromTheApk() throws Exception {
        ApkFileItem item = new ApkFileItem();
        item.setPath(makeApk(context.getCacheDir(), "app", "com.example.app").getPath());
        item.setCategory("app");
        // Reads the package, version code and version name from the APK at the set path; they must
        // match the manifest that makeApk wrote.
        item.initApkFilesInfo();
        assertEquals("com.example.app", item.getPkgName());
        assertEquals(7, item.getVersionCode());
        assertEquals("1.7", item.getVersionName());
    }

    private static List<ListItem> list(String path, String root) throws InterruptedException {
        LiveData<List<ListItem>> data = new FileBrowserLoader().load2Dir(path, root);
        // Polls up to 500 × 10 ms = 5 s; if no value arrives, the method returns null.
        for (int i = 0; i < 500 && data.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return data.getValue();
    }

    private static List<String> names(List<ListItem> items) {
        List<String> names = new ArrayList<>();
        // Every item is cast to MediaFile, so an item of another type would throw
        // ClassCastException.
        for (ListItem item : items) names.add(((MediaFile) item).getDisplay_name());
        return names;
    }

    /** An APK of an empty app, made with Debian's aapt. */
    private static File makeApk(File dir, String name, String pkg) throws Exception {
        File manifest = new File(Files.createTempDirectory(name).toFile(), "AndroidManifest.xml");
        // versionCode 7 and versionName "1.7" are the values that apkItemReadsItsPackageFromTheApk
        // expects.
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + pkg + "\" android:versionCode=\"7\" android:versionName=\"1.7\"><application/></manifest>");
        File apk = new File(dir, name + ".apk");
        // Needs aapt on the PATH and the framework resources at that path; -f overwrites any
        // existing output, and inheritIO sends the tool's output to the test's own.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        // A nonzero exit fails the test at once instead of going on without an APK.
        assertEquals(0, aapt.waitFor());
        return apk;
    }
}
