/*
 * Joins two clips through VideoJoiner with the clip shadows in place, then checks that the input
 * files are gone and that the output's first track lasts as long as both clips together.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import core.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class, shadows = {ClipShadows.Extractor.class, ClipShadows.Muxer.class})
public class VideoJoinerTest {

    @Test
    public void twoClipsJoinIntoOneWithTheirDurationsAdded() throws Exception {
        File dir = AppContext.getInstance().getFilesDir();
        // Each clip gets the same number of video and audio samples, so both inputs carry two
        // tracks.
        File first = ClipShadows.makeClip(new File(dir, "first.mp4"), 3, 3);
        File second = ClipShadows.makeClip(new File(dir, "second.mp4"), 5, 5);
        File joined = new File(dir, "joined.mp4");

        assertTrue(VideoJoiner.joinVideo(new ArrayList<>(Arrays.asList(first.getPath(), second.getPath())), joined.getPath()));

        assertFalse(first.exists() || second.exists());
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(joined.getPath());
        // 3 + 5 video samples at 10,000 µs each give 80,000; the Muxer shadow reports this only
        // when the highest pts written on track 0 is 70,000.
        assertEquals(8 * ClipShadows.SAMPLE_US, extractor.getTrackFormat(0).getLong(MediaFormat.KEY_DURATION));
    }
}
