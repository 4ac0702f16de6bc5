/*
 * Robolectric tests of turning a video into an MP3, with the ClipShadows extractor and muxer
 * shadows in place of the real media classes and makeClip writing the input clip. Most tests build
 * a ConvertItem around a path and run ToMp3Task on the test thread. They then read the item's
 * status, failure reason and output path and size. Two tests go through the Android entry points
 * instead, the picker activity result and ToMp3Service. The shared state is the static
 * Muxer.failSetup flag and the static MobclickAgent.events list, and setUp resets both before each
 * test.
 */
package app.tomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import androidx.activity.ComponentActivity;

import app.config.Mp3PathSelection;
import app.media.ClipShadows;
import base.StringRes;
import convert.ConvertItem;
import core.AppContext;
import storage.FileManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class, shadows = {ClipShadows.Extractor.class, ClipShadows.Muxer.class})
public class ToMp3Test {

    // App files directory where each test writes its input clip, so clips from different tests
    // differ only by name.
    private File dir;

    @Before
    public void setUp() {
        // The flag is static, so a true value set by rawStreamIsWrittenWhenNoMuxerCanBeMade would
        // otherwise leak into every later test.
        ClipShadows.Muxer.failSetup = false;
        // Cleared so index lookups such as events.get(1) in cancelStopsTheTask see only this
        // test's events.
        MobclickAgent.events.clear();
        dir = AppContext.getInstance().getFilesDir();
    }

    // Expected output location: the FileManager save path for the audio category under toMp3/, so
    // "clip" gives toMp3/clip.mp3.
    private static File converted(String name) {
        return new File(FileManager.getInstance().getFileSavePath("audio", "toMp3/" + name + ".mp3"));
    }

    // Runs the conversion synchronously on the calling thread by calling executeConvert directly,
    // then hands back the item so the test can read its status and results.
    private static ConvertItem<TaskItem> convert(File video) {
        ConvertItem<TaskItem> item = new ConvertItem<>(TaskItem.newPathItem(video.getPath()));
        new ToMp3Task(item, null).executeConvert();
        return item;
    }

    @Test
    public void serviceMovesTheAudioTrackToTheToMp3Folder() throws Exception {
        File video = ClipShadows.makeClip(new File(dir, "clip.mp4"), 5, 10);
        ToMp3Service service = Robolectric.buildService(ToMp3Service.class, new Intent().setData(Uri.fromFile(video)))
                .create().startCommand(0, 1).get();
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        File audio = converted("clip");
        // the audio samples but the one at time 0
        assertEquals(9 * ClipShadows.SAMPLE, audio.length());
        // The selection's % wildcards become .* so the output path can be checked as a regex
        // against the pattern Mp3PathSelection uses.
        assertTrue(audio.getPath().matches(new Mp3PathSelection().getSelection().replace("%", ".*")));
    }

    @Test
    public void pickedVideoStartsTheService() {
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class);
        // The picker is created from controller.get() before setup() takes the activity through
        // its lifecycle.
        VideoToMp3Picker picker = new VideoToMp3Picker(controller.get());
        ComponentActivity activity = controller.setup().get();
        picker.pick();
        // Robolectric records the pick request instead of launching it, so its action and MIME
        // type can be checked.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());
        Uri video = Uri.parse("content://media/external/video/media/7");
        // Delivers a successful result carrying the content Uri; the picker must then start
        // ToMp3Service with that same Uri as its data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(video));
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(ToMp3Service.class.getName(), started.getComponent().getClassName());
        assertEquals(video, started.getData());
    }

    @Test
    public void rawStreamIsWrittenWhenNoMuxerCanBeMade() throws Exception {
        // With the muxer shadow failing setup, the task must still succeed by writing the raw
        // stream, with the same 9-sample size as the muxed file.
        ClipShadows.Muxer.failSetup = true;
        ConvertItem<TaskItem> item = convert(ClipShadows.makeClip(new File(dir, "raw.mp4"), 5, 10));
        assertEquals(ConvertItem.STATUS_SUCCESS, item.getStatus());
        assertEquals(converted("raw").getPath(), item.getConvertedAudioPath());
        assertEquals(9 * ClipShadows.SAMPLE, item.getConvertedAudioSize());
    }

    @Test
    public void videoWithoutAudioFails() throws Exception {
        // Passing 0 as makeClip's last argument gives a clip that fails with the no-audio reason.
        ConvertItem<TaskItem> item = convert(ClipShadows.makeClip(new File(dir, "mute.mp4"), 5, 0));
        assertEquals(ConvertItem.STATUS_FAILURE, item.getStatus());
        assertEquals("no audio", item.getFailureReason().msg);
        assertEquals(StringRes.video_track_count_null, item.getFailureReason().resId);
    }

    @Test
    public void missingFileFailsWithItsReason() {
        // No file is created at this path, so the task fails before any extraction.
        ConvertItem<TaskItem> item = convert(new File(dir, "gone.mp4"));
        assertEquals(ConvertItem.STATUS_FAILURE, item.getStatus());
        assertEquals("file not exists", item.getFailureReason().msg);
        assertEquals(StringRes.tomp3_path_not_exits, item.getFailureReason().resId);
    }

    @Test
    public void cancelStopsTheTask() throws Exception {
        File video = ClipShadows.makeClip(new File(dir, "cancel.mp4"), 5, 10);
        ConvertItem<TaskItem> item = new ConvertItem<>(TaskItem.newPathItem(video.getPath()));
        // Cancelling before executeConvert leaves the status at CONVERTING. No output file is
        // written and no .temp file is left in the external cache, and the second recorded event
        // is cancel_convert2mp3.
        item.cancel();
        new ToMp3Task(item, null).executeConvert();
        assertEquals(ConvertItem.STATUS_CONVERTING, item.getStatus());
        assertFalse(converted("cancel").exists());
        assertFalse(new File(AppContext.getInstance().getExternalCacheDir(), "cancel.mp3.temp").exists());
        assertEquals("cancel_convert2mp3", MobclickAgent.events.get(1).getKey());
    }
}
