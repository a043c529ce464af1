/*
 * Time helpers working in whole seconds, formatted in the default time zone.
 */
package com.evdelix.channel_base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 10位时间戳字符串
     */
    public static String unixTimeString() {
        // Integer division drops the milliseconds, so 1,700,000,999 ms gives "1700000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 秒 -> "yyyy-MM-dd HH:mm:ss"
     */
    public static String dateChange(int seconds) {
        // seconds * 1000L is done in long arithmetic; in int, any value above about 2,147,483
        // seconds would overflow before reaching Date.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000L));
    }

    /**
     * 今天 "yyyy-MM-dd"
     */
    public static String nowDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
