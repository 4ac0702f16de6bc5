package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as text. */
public class DateFormatter {

    public static String getDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** The day of a history record, e.g. "2026-12-16". */
    public static String getHistoryDateFormat(long time) {
        return getDate(time, "yyyy-MM-dd");
    }
}
