/*
 * Formats the current time, or a given time, with two shared patterns, date only and date with
 * seconds, both fixed to the CHINA locale; timeStr2DateStr converts from the longer pattern to the
 * shorter one.
 */
package com.hzy.modulebase.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static String getTodyYMDString() {
        return dateFormat.format(new Date());
    }

    public static String getTodyYMDHMMString() {
        return getTodyYMDHMMString(new Date());
    }

    public static String getTodyYMDHMMString(Date date) {
        return timeFormat.format(date);
    }

    public static String getYMDHMSString(Calendar calendar) {
        return timeFormat.format(calendar.getTime());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转 "yyyy-MM-dd"，无法解析时原样返回
     */
    public static String timeStr2DateStr(String time) {
        try {
            // parse reads only the leading text it needs, so anything after the seconds is
            // ignored, while a string with only the date part fails to parse and is returned as
            // is.
            return dateFormat.format(timeFormat.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
