/*
 * Formats dates and converts between Calendar values, formatted strings and Unix timestamps in
 * seconds. A lazily created singleton shares one static Calendar. getDateUtils resets it to the
 * current time on every call; most methods then set fields on it or read it, so one call's changes
 * carry into the next. The getCurrent methods instead read a fresh Calendar each time. calendar is
 * null until getDateUtils has run, and months follow Calendar, counting from 0.
 */
package com.prirolor.greenFinger.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

    private static DateUtils dateUtils;
    private static Calendar calendar;

    private DateUtils() {

    }

    public static DateUtils getDateUtils() {
        if (dateUtils == null) {
            dateUtils = new DateUtils();
        }
        // Resetting here makes each getDateUtils() call start from the present moment rather than
        // from whatever time earlier calls set.
        calendar = dateUtils.getCalendar();
        return dateUtils;
    }

    public Calendar getCalendar() {
        return Calendar.getInstance();
    }

    /**
     * Only the date changes and the time of day is kept. The returned object is the shared
     * calendar, so changing it affects later calls.
     */
    public Calendar getCalendar(int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar;
    }

    public int getCurrentHour() {
        return getCalendar().get(Calendar.HOUR_OF_DAY);
    }

    public int getCurrentMinute() {
        return getCalendar().get(Calendar.MINUTE);
    }

    public int getCurrentYear() {
        return getCalendar().get(Calendar.YEAR);
    }

    public int getCurrentMonth() {
        return getCalendar().get(Calendar.MONTH);
    }

    public int getCurrentDay() {
        return getCalendar().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The fields come from a fresh Calendar, so the result is today's local midnight even when the
     * shared calendar was moved to another date.
     */
    public long getCurrentDayMillis() {
        calendar.set(Calendar.YEAR, getCurrentYear());
        calendar.set(Calendar.MONTH, getCurrentMonth());
        calendar.set(Calendar.DAY_OF_MONTH, getCurrentDay());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Seconds are left as they were. The pattern pads to two digits in 24-hour form, so 9 and 5
     * give "09:05".
     */
    public String formatHourAndMinute(int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
        return mSimpleDateFormat.format(calendar.getTime());
    }

    public String formatMonthAndDay(int month, int day) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM-dd");
        // A negative month or day skips the set, and the shared calendar's current date is
        // formatted instead.
        if(month >= 0 && day >= 0) {
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }
        return  mSimpleDateFormat.format(calendar.getTime());
    }

    public String formatSeconds2HourAndMinute(long seconds) {
        calendar.setTimeInMillis(seconds * 1000L);
        return formatHourAndMinute(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public String formatSeconds2MonthAndDay(long seconds) {
        calendar.setTimeInMillis(seconds * 1000L);
        return formatMonthAndDay(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Keeping the first 10 digits of the millisecond value divides it by 1000 only while that
     * value has 13 digits: 1234567890123 becomes 1234567890.
     */
    public long getUnixTimestamp() {
        String tmp = String.valueOf(calendar.getTimeInMillis());
        tmp = tmp.substring(0, 10);
        return Long.valueOf(tmp);
    }

    public long getTimeInMills() {
        return calendar.getTimeInMillis();
    }

    /**
     * 将时间戳 按 format的格式转化
     *
     * @param seconds Unix时间戳
     * @param format 格式
     * @return 结果
     */
    public String secondsToDateFormat(long seconds, String format) {
        calendar.setTimeInMillis(seconds * 1000);
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(format);
        return mSimpleDateFormat.format(calendar.getTime());
    }

    public String dateToFormat(int year, int month, int day, int hour, int minute, String format) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(format);
        if (month >= 0 && day >= 0) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
        }
        return mSimpleDateFormat.format(calendar.getTime());
    }

    public String dateToUnixTimestamp(int year, int month, int day, int hour, int minute) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds are zeroed here, and milliseconds are cut off by the 10-digit truncation below.
        calendar.set(Calendar.SECOND, 0);
        String tmp = String.valueOf(calendar.getTimeInMillis());
        tmp = tmp.substring(0, 10);
        return tmp;
    }

    public long dateStringToUnixTimestamp(String dateStr) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(Constants.DATE_FORMAT_yyyy_MM_dd);
        String tmp = "";

        try {
            // Any parse failure, including a null dateStr, returns 0. A parsed date is local
            // midnight of that day.
            long date = mSimpleDateFormat.parse(dateStr).getTime();
            tmp = String.valueOf(date);
        } catch (Exception e) {
            return 0L;
        }

        // A millisecond value with 10 or fewer digits also yields 0 rather than a timestamp.
        return tmp.length() > 10 ? Long.parseLong(tmp.substring(0, 10)) : 0L;
    }
}
