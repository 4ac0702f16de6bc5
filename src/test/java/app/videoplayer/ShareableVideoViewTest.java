/*
 * Robolectric tests that drive ShareableVideoView through ShadowVideoView. initPlayViewsAndLoading
 * adds its views to a container and sets the path. The tests then fire the prepared, completion
 * and error listeners that the view registered. They check that playback starts, that clicks
 * toggle the controller, that completion empties the container and that an error shows the failure
 * toast.
 */
package app.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import cn.bralaro.R;
import core.AppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ShareableVideoViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh activity,
     * container and player.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout container = new FrameLayout(activity);
    private final ShareableVideoView player = new ShareableVideoView(activity);

    @Test
    public void playsAFileAndItsControllerShowsAndHides() throws Exception {
        // An empty file is enough because playback is never really decoded; the test only fires
        // the listeners.
        File video = folder.newFile("clip.mp4");
        player.initPlayViewsAndLoading(container, video.getPath());
        VideoView videoView = player.getVideoView();
        ShadowVideoView shadow = shadowOf(videoView);
        assertEquals(video.getPath(), shadow.getVideoURIString());

        // A null MediaPlayer is passed, so the prepared listener must not use its argument.
        shadow.getOnPreparedListener().onPrepared(null);
        assertTrue(videoView.isPlaying());
        assertTrue(player.mediaController.isShowing());

        // Each click on the container's first child flips the controller: shown, hidden, then
        // shown again.
        container.getChildAt(0).performClick();
        assertFalse(player.mediaController.isShowing());
        container.getChildAt(0).performClick();
        assertTrue(player.mediaController.isShowing());

        shadow.getOnCompletionListener().onCompletion(null);
        // Completion removes every view the player added to the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aMissingFileShowsTheFailureToast() {
        player.initPlayViewsAndLoading(container, new File(folder.getRoot(), "missing.mp4").getPath());
        // Error code 1 is MediaPlayer.MEDIA_ERROR_UNKNOWN with extra 0; the view must answer any
        // error with the play-failure toast.
        shadowOf(player.getVideoView()).getOnErrorListener().onError(null, 1, 0);
        assertEquals(activity.getString(R.string.toast_rs_detail_video_play_fail), ShadowToast.getTextOfLatestToast());
    }
}
