package com.quaritia.baselibrary.utils.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts. The server sends and takes times as 14 digits, yyyyMMddHHmmss.
 */
public class DateUtil {

    /** The current time as yyyyMMddHHmmssSSS: digits only, so it can name a file. */
    public static String getCurrentTime() {
        return getFormatTime("yyyyMMddHHmmssSSS");
    }

    /** The current time as yyyyMMddHHmmss. */
    public static String getCurrentTime14() {
        return getFormatTime("yyyyMMddHHmmss");
    }

    /** Today as yyyyMMdd. */
    public static String getCurrentDate8() {
        return getFormatTime("yyyyMMdd");
    }

    /** The current time in the given SimpleDateFormat pattern. */
    public static String getFormatTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** The month before a "yyyy-MM" month ("2024-01" gives "2023-12"); the text itself if it is no month. */
    public static String minusMonth(String yearMonth) {
        return addMonths(yearMonth, -1);
    }

    /** The month after a "yyyy-MM" month ("2023-12" gives "2024-01"); the text itself if it is no month. */
    public static String plusMonth(String yearMonth) {
        return addMonths(yearMonth, 1);
    }

    private static String addMonths(String yearMonth, int months) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(yearMonth.trim()));
            calendar.add(Calendar.MONTH, months);
            return format.format(calendar.getTime());
        } catch (ParseException | RuntimeException e) {
            return yearMonth;
        }
    }

    /**
     * Puts the separators into a digit time: yyyyMMdd[HH[mm[ss]]] becomes yyyy-MM-dd[ HH[:mm[:ss]]]
     * ("20240105123000" gives "2024-01-05 12:30:00"). Other texts come back as they are, null as "".
     */
    public static String formatTimeWithplus(String time) {
        if (time == null) {
            return "";
        }
        String t = time.trim();
        if (t.length() < 8 || t.length() > 14 || t.length() % 2 != 0 || !t.matches("\\d+")) {
            return time;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(t, 0, 4).append('-').append(t, 4, 6).append('-').append(t, 6, 8);
        if (t.length() >= 10) {
            sb.append(' ').append(t, 8, 10);
        }
        if (t.length() >= 12) {
            sb.append(':').append(t, 10, 12);
        }
        if (t.length() == 14) {
            sb.append(':').append(t, 12, 14);
        }
        return sb.toString();
    }

    /**
     * A 14-digit time yyyyMMddHHmmss as the 19 characters yyyy-MM-dd HH:mm:ss. "" and null give
     * "", and a text of another form comes back as it is.
     */
    public static String convertFormat19Time(String time) {
        if (time == null || time.trim().length() == 0) {
            return "";
        }
        String t = time.trim();
        if (t.length() == 14 && t.matches("\\d{14}")) {
            return formatTimeWithplus(t);
        }
        return time;
    }
}
