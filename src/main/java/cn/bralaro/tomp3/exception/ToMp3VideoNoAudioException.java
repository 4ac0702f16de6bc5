package cn.bralaro.tomp3.exception;

/**
 * The video has no audio track; the track count tells a file with no tracks at all apart.
 */
public class ToMp3VideoNoAudioException extends RuntimeException {
    private final int trackCount;

    public ToMp3VideoNoAudioException(String message, int trackCount) {
        super(message);
        this.trackCount = trackCount;
    }

    public int getTrackCount() {
        return trackCount;
    }
}
