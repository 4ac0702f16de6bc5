package app.audio;

import java.util.Locale;

/** The audio formats that the app plays, by file extension. */
public class AudioSupport {

    private static final String[] SUFFIXES = {".mp3", ".m4a", ".aac", ".wav", ".ogg", ".amr", ".flac", ".wma", ".opus", ".3gpp"};

    private static String supportedSuffix(String name) {
        if (name == null) return null;
        String lower = name.toLowerCase(Locale.ENGLISH);
        for (String suffix : SUFFIXES) {
            if (lower.endsWith(suffix)) return suffix;
        }
        return null;
    }

    public static boolean isSupportAudio(String path) {
        return supportedSuffix(path) != null;
    }

    /** The name without its audio suffix when the suffix is a supported one, else the name as it is. */
    public static String getFileNameWithoutSupportAudioSux(String name) {
        String suffix = supportedSuffix(name);
        return suffix == null ? name : name.substring(0, name.length() - suffix.length());
    }
}
