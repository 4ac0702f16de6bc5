package cn.bralaro.tomp3.exception;

/**
 * The video to convert can't be found or opened.
 */
public class ToMp3FileNotExistsException extends RuntimeException {
    public ToMp3FileNotExistsException(String message) {
        super(message);
    }
}
