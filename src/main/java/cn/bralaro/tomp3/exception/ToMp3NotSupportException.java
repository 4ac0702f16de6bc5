package cn.bralaro.tomp3.exception;

/**
 * The video or its audio can't be converted here.
 */
public class ToMp3NotSupportException extends RuntimeException {
    public ToMp3NotSupportException(String message) {
        super(message);
    }
}
