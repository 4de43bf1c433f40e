/*
 * Formats durations, epoch times and relative days into display strings with String.format,
 * Calendar and SimpleDateFormat. Some methods take milliseconds and others take seconds, so
 * callers must pass the unit that each one multiplies or divides by.
 */
package com.lanrania.market.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

    /**
     * 将秒数总时长转换成 xx’xx’’
     *
     * @param totalSecond 总秒数
     */
    public static String formatMinuteSecond(int totalSecond) {
        // Hours are dropped from the result. For example, 3725 seconds gives second 5 and minute
        // 62 % 60 = 2, which is shown as "02’05’’".
        int second = totalSecond % 60;
        int minute = (totalSecond / 60) % 60;
        return String.format("%02d’%02d’’", minute, second);
    }

    public static String formatDuration(long durationMillis) {
        int second = (int) (durationMillis / 1000) % 60;
        int minute = (int) (durationMillis / 1000 / 60) % 60;
        // For example, 3725000 ms gives 5 s, 2 min and 1 h, which is shown as "01:02:05". 65000 ms
        // has no hours and is shown as "01:05".
        int hour = (int) (durationMillis / 1000) / 60 / 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

    public static boolean isYesterday(Date date) {
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(date);
        int dateYear = calendarDate.get(Calendar.YEAR);
        int dateMonth = calendarDate.get(Calendar.MONTH) + 1;
        int dateDay = calendarDate.get(Calendar.DAY_OF_MONTH);
        Calendar calendarYesterday = Calendar.getInstance();
        calendarYesterday.setTime(new Date());
        // 回退一天，跨月、跨年时也能得到正确的昨天
        calendarYesterday.add(Calendar.DAY_OF_MONTH, -1);
        int yesterdayYear = calendarYesterday.get(Calendar.YEAR);
        int yesterdayMonth = calendarYesterday.get(Calendar.MONTH) + 1;
        int yesterdayDay = calendarYesterday.get(Calendar.DAY_OF_MONTH);

        // Like isToday, this matches on local calendar fields only, so any time of the date one
        // day before now returns true.
        if (dateYear == yesterdayYear && dateMonth == yesterdayMonth && dateDay == yesterdayDay) {
            return true;
        }
        return false;
    }


    /**
     * SimpleDateFormat keeps mutable state, so this shared instance and the ones below must not be
     * used from several threads at once.
     */
    static private DateFormat monthDayTimeFormat = new SimpleDateFormat("M月d日 HH:mm");

    public static String formatMonthDayTime(long time) {
        return monthDayTimeFormat.format(new Date(time));
    }

    static private DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static String formatDate(long second) {
        // The input is in seconds and is multiplied by 1000 to get epoch milliseconds.
        return dayFormat.format(new Date(second * 1000));
    }

    static public DateFormat dotDayFormat = new SimpleDateFormat("yyyy.MM.dd");

    static private DateFormat dotMinuteFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    public static String formatTimestamp(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd H:m");
        // The string must hold whole epoch seconds; non-numeric text throws NumberFormatException.
        // The "H:m" pattern does not pad, so 9:05 prints as "9:5".
        long worksSpaceLastTalkingTimestamp = new Long(time);
        return simpleDateFormat.format(new Date(worksSpaceLastTalkingTimestamp * 1000));
    }
}
