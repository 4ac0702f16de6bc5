/*
 * Tests LocalResDatabase on an in-memory Room instance. The file helper fills the shared MediaFile
 * fields, and one reads single values through raw SQL. The tests cover insert, lookup, update and
 * delete for apps, APKs and file tables, and check that rows are unique per path and per task id.
 * They also cover table-assigned group ids, full-text name matching, and audio and photo lists
 * loaded through PagingSource pages.
 */
package cn.bralaro.arch.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.entity.ApkEntity;
import app.entity.AppEntity;
import app.entity.AppNameMatchEntity;
import app.entity.AudioEntity;
import app.entity.FileEntity;
import app.entity.FileMapping;
import app.entity.PhotoEntity;
import app.entity.UnionVideoEntity;
import app.entity.Video;
import app.entity.VideoGroup;
import app.file.base.MediaFile;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class LocalResDatabaseTest {
    private LocalResDatabase db;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LocalResDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * All fields derive from id and path: id 2 with /sdcard/b.apk gives display name b.apk,
     * ct_time 2 and size 200.
     */
    private static <T extends MediaFile> T file(T f, long id, String path) {
        f.setSys_files_id(id);
        f.setPath(path);
        f.setDisplay_name(path.substring(path.lastIndexOf('/') + 1));
        f.setCt_time(id);
        f.setSize(100 * id);
        return f;
    }

    private String one(String sql, Object... args) {
        try (Cursor c = db.query(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void installedAppIsStoredFoundUpdatedAndDeletedByPackage() {
        AppEntity app = file(new AppEntity(), 1, "/data/app/base.apk");
        app.setPkg_name("com.example.app");
        app.setVersion_code(7);
        // The split paths array is stored and read back as the same two entries in order.
        app.setConfig_paths(new String[]{"/data/app/split_a.apk", "/data/app/split_b.apk"});
        db.appDao().insert(app);

        AppEntity read = db.appDao().loadAppsFromMyDbByPackageName("com.example.app");
        assertEquals(7, read.getVersion_code());
        assertEquals("base.apk", read.getDisplay_name());
        assertEquals(Arrays.asList("/data/app/split_a.apk", "/data/app/split_b.apk"), Arrays.asList(read.getConfig_paths()));

        read.setVersion_code(8);
        // update and delete return the number of rows affected, here 1 each; lookup afterwards
        // returns null.
        assertEquals(1, db.appDao().update(read));
        assertEquals(8, db.appDao().loadAppsFromMyDbByPackageName("com.example.app").getVersion_code());
        assertEquals(1, db.appDao().delete(read));
        assertNull(db.appDao().loadAppsFromMyDbByPackageName("com.example.app"));
    }

    @Test
    public void apkLookupsTellOffersFromPlainApks() {
        ApkEntity plain = file(new ApkEntity(), 1, "/sdcard/a.apk");
        plain.setPkg_name("com.example.a");
        ApkEntity offer = file(new ApkEntity(), 2, "/sdcard/b.apk");
        offer.setPkg_name("com.example.b");
        offer.setOffer(true);
        offer.setOffer_alias("B");
        db.apkDao().insert(Arrays.asList(plain, offer));

        // getOfferEntity returns null for a row without the offer flag, while getApkByPackageName
        // still finds it.
        assertNull(db.apkDao().getOfferEntity("com.example.a"));
        assertEquals("/sdcard/a.apk", db.apkDao().getApkByPackageName("com.example.a").getPath());
        // For the offer, the display name read back is the alias B rather than b.apk set by
        // file().
        assertEquals("B", db.apkDao().getOfferEntity("com.example.b").getDisplay_name());

        // Clearing the flag through update makes the offer lookup return null again.
        offer.setOffer(false);
        db.apkDao().update(offer);
        assertNull(db.apkDao().getOfferEntity("com.example.b"));
        db.apkDao().delete(plain);
        assertNull(db.apkDao().getApkByPackageName("com.example.a"));
    }

    @Test
    public void fileTablesStoreUpdateAndDeleteByIdWithOneRowPerPath() {
        Video video = file(new Video(), 1, "/sdcard/v.mp4");
        video.setDuration(5000);
        db.videoDao().insert(video);
        db.videoDao().insert(file(new Video(), 2, "/sdcard/v.mp4"));
        assertEquals("2", one("SELECT sys_files_id FROM video"));
        // update and delete match on sys_files_id, so the object is switched to 2 to hit the
        // stored row.
        video.setSys_files_id(2);
        video.setDuration(6000);
        db.videoDao().update(video);
        assertEquals("6000", one("SELECT duration FROM video"));
        db.videoDao().delete(video);
        assertEquals("0", one("SELECT count(*) FROM video"));

        UnionVideoEntity union = file(new UnionVideoEntity(), 3, "/sdcard/u.mp4");
        db.unionVideoDao().insert(union);
        // legality is true by default and stored as 1.
        assertEquals("1", one("SELECT legality FROM union_video"));
        union.setLegality(false);
        db.unionVideoDao().update(union);
        assertEquals("0", one("SELECT legality FROM union_video"));
        db.unionVideoDao().delete(union);

        FileEntity doc = file(new FileEntity(), 4, "/sdcard/d.pdf");
        db.fileDao().insert(doc);
        doc.setBigFile(true);
        db.fileDao().update(doc);
        assertEquals("1", one("SELECT isBigFile FROM file"));
        db.fileDao().delete(doc);
        assertEquals("0", one("SELECT count(*) FROM file"));
    }

    @Test
    public void groupsGetTheirIdFromTheTableAndMappingsAndNamesAreKept() {
        VideoGroup group = new VideoGroup();
        group.setPattern("%/Camera/%");
        group.setGroup_name("Camera");
        db.videoGroupDao().insert(group);
        // The group id is assigned by the table, so it is read back and set on the object before
        // update can match it.
        String id = one("SELECT id FROM video_group");
        group.setId(Long.parseLong(id));
        group.setShow(true);
        db.videoGroupDao().update(group);
        assertEquals("1", one("SELECT show FROM video_group WHERE id = ?", id));

        FileMapping mapping = new FileMapping();
        mapping.setTaskId("t1");
        mapping.setPath("/sdcard/a");
        db.fileMappingDao().insert(mapping);
        mapping.setPath("/sdcard/b");
        // Inserting the same taskId again replaces the mapping, so t1 now yields the later path.
        db.fileMappingDao().insert(mapping);
        assertEquals("/sdcard/b", one("SELECT path FROM file_mapping WHERE taskId = ?", "t1"));

        AppNameMatchEntity name = new AppNameMatchEntity();
        name.setPkg_name("com.example.app");
        name.setApp_name("Example Player");
        db.appNameMatchDao().insert(name);
        // MATCH on app_name is full-text search, so the lower-case word player finds Example
        // Player.
        assertEquals("com.example.app", one("SELECT pkg_name FROM app_name_match WHERE app_name MATCH ?", "player"));
    }

    /**
     * Runs the suspending load on the test thread with runBlocking. A null key sends a Refresh,
     * and any other key sends an Append from that key. An Error or Invalid result would fail the
     * cast to Page.
     */
    private static <T> List<T> page(PagingSource<Integer, T> source, Integer key, int size) throws InterruptedException {
        PagingSource.LoadResult<Integer, T> result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> source.load(key == null ? new PagingSource.LoadParams.Refresh<>(null, size, false)
                        : new PagingSource.LoadParams.Append<>(key, size, false), continuation));
        return ((PagingSource.LoadResult.Page<Integer, T>) result).getData();
    }

    @Test
    public void audioAndPhotoListsComeInPages() throws InterruptedException {
        for (int i = 1; i <= 3; i++) {
            AudioEntity audio = file(new AudioEntity(), i, "/sdcard/song" + i + ".mp3");
            audio.setAlbum(i == 2 ? "Live" : "Studio");
            db.audioDao().insert(audio);
            db.photoDao().insert(file(new PhotoEntity(), i, "/sdcard/p" + i + ".jpg"));
        }
        // With ct_time equal to id, the first two-row page holds the highest ids, song3 then
        // song2.
        List<AudioEntity> first = page(db.audioDao().loadAll(), null, 2);
        assertEquals(Arrays.asList("song3.mp3", "song2.mp3"), Arrays.asList(first.get(0).getDisplay_name(), first.get(1).getDisplay_name()));
        assertEquals("Live", first.get(1).getAlbum());
        // Appending from key 2 with size 2 leaves only one of the three rows.
        assertEquals(1, page(db.audioDao().loadAll(), 2, 2).size());
        assertEquals(1, page(db.audioDao().query("song1"), null, 10).size());
        assertEquals(3, page(db.audioDao().loadRows(), null, 10).size());

        // Photos page the same way, with p3 first.
        List<PhotoEntity> photos = page(db.photoDao().loadAll(), null, 2);
        assertEquals("/sdcard/p3.jpg", photos.get(0).getPath());
        assertEquals(3, page(db.photoDao().loadAllSecond(), null, 10).size());
    }
}
