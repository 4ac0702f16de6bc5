package cn.bralaro.tomp3.exception;

/**
 * The muxer refused an audio sample.
 */
public class ToMp3WriteSampleDataException extends RuntimeException {
    public ToMp3WriteSampleDataException(String message) {
        super(message);
    }
}
