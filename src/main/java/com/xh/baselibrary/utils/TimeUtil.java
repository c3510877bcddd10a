/*
 * Converts between wall-clock strings, Date objects and millisecond timestamps, and derives
 * calendar points such as yesterday, this week's Monday and a month's first and last day. Most
 * formatting goes through one shared SimpleDateFormat, which gets applyPattern before each parse
 * or format. Every method here that touches it is synchronized on the class, so another caller
 * can't swap the pattern mid-call. Helpers chain: yesterday and tomorrow format today as
 * yyyy-MM-dd, parse it back to local midnight, then shift by 24 hours. Parse failures are printed
 * and reported as 0.
 */
package com.xh.baselibrary.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @Description:时间相关
 */
public class TimeUtil {
    /**
     * 一个小时的时间戳
     */
    public static final long ONE_HOUR_TIME = 1000 * 60 * 60;
    /**
     * 时差8小时
     */
    public static final long TIME_INIT_HOUR = ONE_HOUR_TIME * 8;
    /**
     * 一天的时间戳
     */
    public static final long ONE_DAY_TIME = ONE_HOUR_TIME * 24;
    /**
     * yyyy-MM-dd HH:mm
     */
    public static final String TIME_PATTERN_FULL = "yyyy-MM-dd HH:mm";
    /**
     * yyyy-MM-dd
     */
    public static final String DATE_PATTERN_FULL = "yyyy-MM-dd";
    /**
     * Shared mutable formatter in the default locale and time zone; because each caller resets its
     * pattern, it must only be used while holding the class lock, as the synchronized methods here
     * do.
     */
    public static       SimpleDateFormat formatter      = new SimpleDateFormat();

    /***
     * 获取当前系统时间前/后n小时的 时间戳
     *
     * @param hourNum
     * @return
     */
    public static long getAssignTime(int hourNum) {
        // Result is in seconds, not milliseconds: current epoch seconds plus hourNum*3600, so
        // hourNum = -2 subtracts 7200.
        return System.currentTimeMillis() / 1000 + hourNum * 60 * 60;
    }

    /**
     * 获取当前系统时间
     */
    public static String getSystemTimeText() {
        return getSystemTimeText(TIME_PATTERN_FULL);
    }

    public static String getSystemDateText() {
        return getSystemTimeText(DATE_PATTERN_FULL);
    }

    /**
     * A fresh Date each call, so the text reflects the moment of the call in the default time
     * zone.
     */
    public static synchronized String getSystemTimeText(String strPatter) {
        Date date = new Date();
        formatter.applyPattern(strPatter);
        return formatter.format(date);
    }

    /**
     * 将yyyy-MM-dd HH:mm这种形式的时间格式化成ms
     *
     * @param formatTime
     * @return
     */
    public static synchronized long formatTimeConvertMsec(String formatTime) {
        // Null or empty input gives 0, the same value as a parse failure, so callers can't tell
        // them apart.
        if (formatTime == null || formatTime.isEmpty()) {
            return 0;
        }
        formatter.applyPattern(TIME_PATTERN_FULL);
        try {
            return formatter.parse(formatTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 将时间转换成ms
     *
     * @param strPatter
     * @param formatTime - examle: 2016-07-01 00:00:00
     * @return
     */
    public static synchronized long formatTimeConvertMsec(String strPatter, String formatTime) {
        // Unlike the one-argument overload, there is no empty check here, so callers must pass
        // non-null text that matches strPatter.
        formatter.applyPattern(strPatter);
        try {
            return formatter.parse(formatTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 将yyyy-MM-dd这种形式的日期转化为Date毫秒数
     *
     * @param formatDate - yyyy-MM-dd 格式的时间
     * @return
     */
    public static synchronized long formatDateConvertMsec(String formatDate) {
        // TextUtils.isEmpty covers both null and the empty string.
        if (TextUtils.isEmpty(formatDate)) {
            return 0;
        }
        formatter.applyPattern(DATE_PATTERN_FULL);
        try {
            // Gives local midnight of that day in the default time zone.
            return formatter.parse(formatDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 将时间转换成yyyy-MM-dd HH:mm这种格式
     *
     * @param msec
     * @return
     */
    public static String formatMsecConvertTime(long msec) {
        return formatMsecConvertTime(TIME_PATTERN_FULL, msec);
    }

    /**
     * 将时间转换成指定格式
     *
     * @param msec
     * @return
     */
    public static synchronized String formatMsecConvertTime(String strPatter, long msec) {
        // msec is epoch milliseconds, rendered in the default time zone.
        Date date = new Date(msec);
        return formatDateConvertTime(strPatter, date);
    }

    public static synchronized String formatDateConvertTime(String strPatter, Date date) {
        formatter.applyPattern(strPatter);
        return formatter.format(date);
    }

    /**
     * 获取昨天的 时间
     *
     * @return
     */
    public static String getYesterdayDate() {
        //系统当前时间
        String dateNow = getSystemDateText();
        //系统当前时间转时间戳
        long timeNow = formatDateConvertMsec(dateNow);
        //时间戳 转格式化时间
        String formatTime = formatMsecConvertTime(timeNow - ONE_DAY_TIME);//24小时前
        // Returns "yyyy-MM-dd HH:mm" text, not a bare date, because formatMsecConvertTime uses
        // TIME_PATTERN_FULL; the time part is 00:00 except when the 24-hour step crosses a
        // daylight-saving change.
        return formatTime;
    }

    /***
     * 获取 明天 的时期
     *
     * @return
     */
    public static String getTomorrowDate() {
        //系统当前时间
        String dateNow = getSystemDateText();
        //系统当前时间转时间戳
        long timeNow = formatDateConvertMsec(dateNow);
        //时间戳 转格式化时间
        String formatTime = formatMsecConvertTime(timeNow + ONE_DAY_TIME); // 下一天
        // Same format and caveat as yesterday: today's midnight plus exactly 24 hours.
        return formatTime;
    }

    /***
     * 获取本周的周一
     *
     * @return
     */
    public static synchronized String getThisWeekMonday() {

        // Locale.CHINA only seeds the calendar's defaults; the first day of the week is then
        // forced to Monday.
        Calendar date = Calendar.getInstance(Locale.CHINA);
        date.setFirstDayOfWeek(Calendar.MONDAY);
        date.setTimeInMillis(System.currentTimeMillis());
        // With Monday as the first day, setting DAY_OF_WEEK stays within the current
        // Monday-to-Sunday week, so a Sunday maps back to the preceding Monday.
        date.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        formatter.applyPattern(DATE_PATTERN_FULL);
        return formatter.format(date.getTime());
    }

    /**
     * 获取指定月份时间 第一天
     * @param strPattern
     * @param iMonthOffset
     * @return
     */
    public static synchronized String getAppointMonthFirstDay(String strPattern, int iMonthOffset) {
        Calendar date = Calendar.getInstance();
        // Negative offsets go back: -1 gives the first of the previous month, and Calendar.add
        // carries the year when needed.
        date.add(Calendar.MONTH, iMonthOffset);
        date.set(Calendar.DAY_OF_MONTH, 1);
        formatter.applyPattern(strPattern);
        return formatter.format(date.getTime());
    }

    public static String getAppointMonthFirstDay(int iMonthOffset) {
        return getAppointMonthFirstDay(DATE_PATTERN_FULL, iMonthOffset);
    }

    /**
     * 获取指定年 月份的第一天
     * @param iYear
     * @param iMonth
     * @return
     */
    public static synchronized String getAppointYearMonthFirstDay(int iYear, int iMonth) {
        formatter.applyPattern(DATE_PATTERN_FULL);
        return formatter.format(getAppointYearMonthFirstDayTime(iYear, iMonth));
    }

    public static synchronized long getAppointYearMonthFirstDayTime(int iYear, int iMonth) {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.YEAR, iYear);
        // Calendar months are zero-based, so the 1-based iMonth is reduced by one. The time of day
        // stays at the current time, not midnight.
        date.set(Calendar.MONTH, iMonth - 1);
        date.set(Calendar.DAY_OF_MONTH, 1);
        return date.getTime().getTime();

    }

    /**
     * 获取指定年 月份的最后一天
     * @param iYear
     * @param iMonth
     * @return
     */
    public static synchronized String getAppointYearMonthFinallyDay(int iYear, int iMonth) {
        formatter.applyPattern(DATE_PATTERN_FULL);
        return formatter.format(getAppointYearMonthFinallyDayTime(iYear, iMonth));
    }

    /**
     * 获取指定年 月份的最后一天
     * @param iYear
     * @param iMonth
     * @return
     */
    public static synchronized long getAppointYearMonthFinallyDayTime(int iYear, int iMonth) {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.YEAR, iYear);
        date.set(Calendar.MONTH, iMonth);
        // The lenient Calendar reads day -1 as two days before the first of MONTH, which is the
        // target month's second-to-last day. For example, iMonth 2 in a leap year sets March, so
        // -1 becomes February 28, and the added day at the return reaches the 29th. iMonth 12
        // rolls into January of the next year, giving December 30 and then 31.
        date.set(Calendar.DAY_OF_MONTH, -1);
        return date.getTime().getTime() + ONE_DAY_TIME;//value-1 则必须加上一天的时间戳
    }

    //获取指定表年份一年的天数
    public static int getAppointYearDayCount(int year) {
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400, so 1900 gives 365
        // and 2000 gives 366.
        return (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) ? 366 : 365;
    }

    /**
     * 获取指定时分的时间戳
     * examle "17:50"
     * @param strHHmm
     * @return
     */
    public static long getAppointHourMinuteTime(String strHHmm) {
        String[] strings = strHHmm.split(":");
        // "17:50" gives 17*3,600,000 + 50*60,000 = 64,200,000 ms after midnight, not an epoch
        // time; input without a colon fails on strings[1].
        return (long) (Integer.valueOf(strings[0]) * 1000 * 60 * 60) + Integer.valueOf(strings[1]) * 1000 * 60;
    }

    /**
     * 获取指定年月的天数
     * @param iYear
     * @param iMonth
     * @return
     */
    public static int getAppointYearMonthDayCount(int iYear, int iMonth) {
        // Both helpers format as yyyy-MM-dd, so both ends are parsed back to midnights.
        String firstDay = getAppointYearMonthFirstDay(iYear, iMonth);
        long lastDayTime = formatDateConvertMsec(getAppointYearMonthFinallyDay(iYear, iMonth));
        // Both ends are parsed from date-only strings, so both are midnights. The day gap plus one
        // is the count: Feb 2016 gives 28 + 1 = 29. Rounded, so a daylight-saving hour loses no day.
        return (int) (Math.round((double) (lastDayTime - formatDateConvertMsec(firstDay)) / ONE_DAY_TIME) + 1);
    }

    public static int getAppointDateDayCount(String strDate) {
        // Expects text starting "yyyy-MM": the first two dash-separated parts are the year and the
        // 1-based month.
        String[] strings = strDate.split("-");
        return getAppointYearMonthDayCount(Integer.valueOf(strings[0]), Integer.valueOf(strings[1]));
    }

    public static int getAppointDateDayCount(long time) {
        // formatMsecConvertTime yields "yyyy-MM-dd HH:mm", and only the year and month parts are
        // read, so any time in a 30-day month returns 30.
        return getAppointDateDayCount(formatMsecConvertTime(time));
    }

    /**
     * 获取指定日期的周一 - 周日
     * Returns the start date of the week in the millisecond of the specified date
     * @param date
     * @return
     */
    public static long getSpecifyDateStartWeek(Date date) {
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        int day_of_week = cl.get(Calendar.DAY_OF_WEEK);
        // Sunday steps back to Saturday so it ends the Monday-start week instead of starting the
        // next one.
        if (Calendar.SUNDAY == day_of_week) {
            cl.add(Calendar.DATE, -1); // 星期日在第二天 算为在本周内
        }
        // 这里设置才正确哦，不然第一天从星期天开始
        cl.setFirstDayOfWeek(Calendar.MONDAY);
        day_of_week = cl.get(Calendar.DAY_OF_WEEK);
        // Adds MONDAY minus the current day: Wednesday (4) moves by 2-4 = -2 days, and a shifted
        // Sunday (now Saturday, 7) moves by -5. The clock time is kept, not reset to midnight.
        cl.add(Calendar.DATE, cl.getFirstDayOfWeek() - day_of_week);
        return cl.getTime().getTime();
    }

    /**
     * 返回数组第一位 为小时，第二位为分钟 ，第二为为秒
     * @param appointTime
     * @return
     */
    public static int[] convertTimeToHours(long appointTime) {
        int[] dataTime = new int[3];
        // Splits a duration in ms: 3,723,000 gives 1 h, then the remainder 123,000 gives 2 min,
        // then 3,000 gives 3 s. Hours are not capped at 24.
        dataTime[0] = (int) (appointTime / ONE_HOUR_TIME);//小时

        int minuteRemainder = (int) (appointTime % ONE_HOUR_TIME);
        dataTime[1] = minuteRemainder / 1000 / 60;

        int secondRemainder = minuteRemainder % (60 * 1000);
        dataTime[2] = secondRemainder / 1000;
        return dataTime;
    }


}
