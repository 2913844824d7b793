package com.valbevo.mobile.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the server's times, which are Unix seconds.
 */
public class DateTimeUtils {

    private static final long ONE_DAY_SECONDS = 24L * 60 * 60;

    /** "yyyy-MM-dd HH:mm" of the date. */
    public static String dateToStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** "yyyy-MM-dd HH:mm:ss" of a Unix time in seconds. */
    public static String dateToStrLong(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /** "yyyy-MM-dd" of a Unix time in seconds. */
    public static String dateToStrLong_short(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /**
     * Milliseconds left until one day after addTime, counted from the server's time (both Unix
     * seconds), never below 0: the time left to pay an order.
     */
    public static long getLongNextDay(long addTime, long serverTime) {
        long left = (addTime + ONE_DAY_SECONDS - serverTime) * 1000L;
        return left > 0 ? left : 0;
    }

    /** The device's current time as "yyyyMMddHHmmssSSS", for file names. */
    public static String getNowDateString() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }
}
