package app.tomp3;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Lets the user pick a video (ACTION_GET_CONTENT) and has ToMp3Service convert its audio. Made while the activity is
 * constructed or created, as activity results must be registered then.
 */
public class VideoToMp3Picker {

    private final ActivityResultLauncher<String> launcher;

    public VideoToMp3Picker(ComponentActivity activity) {
        launcher = activity.registerForActivityResult(new ActivityResultContracts.GetContent(), video -> {
            if (video != null) {
                ToMp3Service.start(activity, video);
            }
        });
    }

    public void pick() {
        launcher.launch("video/*");
    }
}
