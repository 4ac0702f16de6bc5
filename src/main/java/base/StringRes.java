package base;

import cn.bralaro.R;

/**
 * The app's string ids under the names that the code reads them by.
 */
public class StringRes {
    public static final int tomp3_path_not_exits = R.string.tomp3_path_not_exits;
    public static final int tomp3_not_support_format = R.string.tomp3_not_support_format;
    public static final int video_track_count_null = R.string.video_track_count_null;
    public static final int tomp3_the_file_time_error = R.string.tomp3_the_file_time_error;
    public static final int video_convert_audio_failure = R.string.video_convert_audio_failure;
    public static final int tomp3_the_file_can_not_play = R.string.tomp3_the_file_can_not_play;
}
