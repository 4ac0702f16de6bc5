package cn.bralaro.tomp3.exception;

/**
 * The converted audio couldn't be moved to its folder.
 */
public class ToMp3RenameException extends RuntimeException {
    public ToMp3RenameException(String message) {
        super(message);
    }
}
