package cn.bralaro.tomp3.exception;

/**
 * Creating or starting the MediaMuxer failed; the raw stream is written instead.
 */
public class MediaMuxerInitException extends RuntimeException {
    public MediaMuxerInitException(String message) {
        super(message);
    }
}
