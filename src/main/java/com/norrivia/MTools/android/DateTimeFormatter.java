/*
 * Formats a count of seconds since 1970 as date and time, date, time or AM/PM marker, using the
 * default locale's short or medium styles and always the UTC zone.
 */
package com.norrivia.MTools.android;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeFormatter {

    public static final int FORMAT_DATE_TIME = 0;
    public static final int FORMAT_DATE = 1;
    public static final int FORMAT_TIME = 2;
    public static final int FORMAT_AMPM = 3;

    public static String format(long time, int kind) throws Exception {
        // Seconds become milliseconds for Date.
        Date date = new Date(time * 1000);
        DateFormat fmt = null;
        switch (kind) {
            case FORMAT_DATE_TIME:
                fmt = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
                break;
            case FORMAT_DATE:
                fmt = DateFormat.getDateInstance(DateFormat.SHORT);
                break;
            case FORMAT_TIME:
                fmt = DateFormat.getTimeInstance(DateFormat.MEDIUM);
                break;
            case FORMAT_AMPM:
                fmt = new SimpleDateFormat("a");
                break;
        }
        // UTC means no zone offset is added, so a value already shifted to local time prints
        // unchanged.
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        return fmt.format(date);
    }
}
