/*
 * Closes a Closeable, skipping null and swallowing any IOException from close, so it can sit in a
 * finally block.
 */
package utils;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams. */
public class StreamUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing to do
        }
    }
}
