package cn.bralaro.core.phone.client;

/**
 * A download that cannot go on: no folder info, a bad answer of the sender, a file that can't be written.
 * Unchecked, as the download steps throw it beside their IOExceptions.
 */
public class DownFileException extends RuntimeException {

    public DownFileException(String message) {
        super(message);
    }
}
