/*
 * Lower-cases the file's extension and looks it up in a fixed table. Any extension not listed, or
 * none at all, gives "other".
 */
package app.icon;

import java.util.Locale;

/** The icon category ("apk", "image", "video", "audio", "doc", "other") of a file, by its extension. */
public class LoadCateMapper {

    public static String getLoadCateByFileName(String name) {
        // The cases include the leading dot, so a match needs the extension with its dot; for
        // example, "Clip.MP4" gives ".mp4", which maps to "video".
        String ext = files.FileNameUtils.getExtension(name).toLowerCase(Locale.ENGLISH);
        switch (ext) {
            case ".apk":
                return "apk";
            case ".jpg": case ".jpeg": case ".png": case ".gif": case ".webp": case ".bmp": case ".heic":
                return "image";
            case ".mp4": case ".mkv": case ".3gp": case ".avi": case ".mov": case ".webm": case ".flv": case ".f4v":
                return "video";
            case ".mp3": case ".m4a": case ".aac": case ".wav": case ".ogg": case ".amr": case ".flac": case ".opus":
                return "audio";
            case ".pdf": case ".doc": case ".docx": case ".xls": case ".xlsx": case ".ppt": case ".pptx": case ".txt":
                return "doc";
            default:
                return "other";
        }
    }
}
