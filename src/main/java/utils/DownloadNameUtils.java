package utils;

/** Names of files written under a temporary name first. */
public class DownloadNameUtils {

    private static final String TEMP_SUFFIX = ".temp";

    /** The finished file's path: the temporary one without its ".temp" ending. */
    public static String getDownloadedFileName(String tempPath) {
        return tempPath.endsWith(TEMP_SUFFIX) ? tempPath.substring(0, tempPath.length() - TEMP_SUFFIX.length()) : tempPath;
    }
}
