/*
 * Converts between dates, strings and timestamps with SimpleDateFormat patterns, compares dates
 * and builds Chinese display texts for remaining or elapsed time. Some methods take seconds
 * (stamp2String, getRelativeDate, sec2Time) and others milliseconds (comPareToNow, getSurplusDate,
 * isSameDay), so callers must pass the unit each expects. Every formatter and Calendar is created
 * per call, so the methods share no state.
 */
package com.android.libs.util;

import android.text.TextUtils;
import android.text.format.Time;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 将整数补零为两位字符串
     */
    public static String getFormat2Time(int sec) {
        // Only values below 10 get a leading zero; 100 and above come back in full.
        if (sec < 10) {
            return "0" + sec;
        } else {
            return "" + sec;
        }
    }

    /**
     * 获取整数转为时分秒
     */
    public static String[] sec2Time(long sec) {
        String[] strs = new String[3];
        // Example: 3725 seconds gives hour 1, leaving 125, then min 2 and ss 5, so "01", "02",
        // "05". Hours aren't wrapped at 24: 90000 gives "25".
        int hour = (int) (sec / 3600);
        strs[0] = getFormat2Time(hour);
        sec = sec - hour * 60 * 60;
        int min = (int) (sec / 60);
        strs[1] = getFormat2Time(min);
        sec = sec - min * 60;
        int ss = (int) sec;
        strs[2] = getFormat2Time(ss);
        return strs;
    }

    /**
     * 获取时间差 毫秒
     */
    public static long differTime(String pattern, String toTime, String fromTime) {
        long ms = -1;
        DateFormat df = new SimpleDateFormat(pattern);
        Date to = null;
        Date from = null;
        try {
            to = df.parse(toTime);
            from = df.parse(fromTime);
            // Both strings must match the same pattern; the result below is the absolute gap, so
            // the argument order doesn't matter.
            ms = to.getTime() - from.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // -1: a time that doesn't match the pattern has no difference.
            return ms;
        }
        return Math.abs(ms);
    }

    /**
     * 比较当前的时间
     */
    public static int comPareToNow(long time) {
        Date d = new Date(time);
        // Negative means the time is before now, zero equal, positive after.
        return d.compareTo(new Date());
    }

    public static int comPareToNow(String pattern, String time) {
        Date d = str2Date(pattern, time);
        return d.compareTo(new Date());
    }

    public static int comPareToDate(String pattern, String date1, String date2) {
        Date d = str2Date(pattern, date1);
        return d.compareTo(str2Date(pattern, date2));
    }


    public static String getNowDate(String pattern) {
        return date2Str(pattern, new Date());
    }

    /**
     * getMonth4Now
     */
    public static Date getMonth4Now(int add) {
        Calendar c = Calendar.getInstance();
        // Keeps the current time of day; Calendar.add clamps the day when the target month is
        // shorter, so the 31st plus one month lands on that month's last day.
        c.add(Calendar.MONTH, add);
        return c.getTime();
    }

    //根据月份来获取天数
    public static int getMonthDayNum(Date date) {
        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        // getActualMaximum gives the real length of that month, so a leap-year February gives 29.
        return cd.getActualMaximum(Calendar.DATE);
    }

    /**
     * first day
     */
    public static Date getFirstDay4Week(int add) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, add * 7);
        // Moves by add weeks, then sets the day to 1, Calendar.SUNDAY, within that week as the
        // default locale's Calendar defines it; the time of day is kept.
        c.set(Calendar.DAY_OF_WEEK, 1);
        return c.getTime();
    }

    /**
     * last day
     */
    public static Date getLastDay4Week(int add) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, add * 7);
        // Day 7 is Calendar.SATURDAY, picked the same way as in getFirstDay4Week.
        c.set(Calendar.DAY_OF_WEEK, 7);
        return c.getTime();
    }

    /**
     * yyyy-MM-dd date 2 str
     */
    public static String date2Str(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * yyyy-MM-dd str 2 date
     */
    public static Date str2Date(String pattern, String time) {
        Date date = null;
        // Empty or null text, or text that doesn't match the pattern, gives null.
        if (!TextUtils.isEmpty(time)) {
            try {
                date = new SimpleDateFormat(pattern).parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }


    public static long str2stamp(String pattern, String time) {
        Date date = str2Date(pattern, time);
        // -1 marks text that str2Date couldn't turn into a date.
        return date!=null?date.getTime():-1;
    }

    /**
     * 将秒数格式化为日期字符串
     * @param timeMills 秒数
     */
    public static String stamp2String(String format, long timeMills) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // The input is in seconds and is turned into milliseconds here: 1 becomes 1000.
        return dateFormat.format(new Date(timeMills*1000));
    }

    /**
     *  返回当前剩余时间   1232121ms
     *  time 毫秒为单位
     */
    public static String getSurplusDate(long time) {
        String str = "";
        // Only the largest nonzero unit is shown, rounded down: 90,000,000 ms is "1天", 5,400,000
        // ms is "1小时", and less than a second gives "".
        int days = (int) (time / (1000 * 60 * 60 * 24));
        if (days > 0) {
            str = days + "天";
        } else {
            time = time % (1000 * 60 * 60 * 24);
            int hours = (int) (time / (1000 * 60 * 60));
            if (hours > 0) {
                str = hours + "小时";
            } else {
                time = time % (1000 * 60 * 60);
                int min = (int) (time / (1000 * 60));
                if (min > 0) {
                    str = min + "分钟";
                } else {
                    time = time % (1000 * 60);
                    int sec = (int) (time / 1000);
                    if (sec > 0) {
                        str = sec + "秒";
                    }
                }
            }
        }
        return str;
    }

    /**
     * 返回相对于现在的日期
     * @param time --秒数
     */
    public static String getRelativeDate(long time) {
        Date now = new Date();
        // The input is in seconds; a time now or in the future shows as "1秒前".
        Date beforeDate = new Date(time * 1000);
        String str = "";
        long dertaTime = now.getTime() - beforeDate.getTime();
        if (dertaTime <= 0) str = "1秒前";
        else {
            // Years count as 365-day blocks, and each smaller unit is what is left after the
            // larger ones. Example: 3,700,000 ms gives 0 years, 0 days, 1 hour, so "1小时前".
            int year = (int) (dertaTime / (1000 * 60 * 60 * 24) / 365);
            int days = (int) (dertaTime / (1000 * 60 * 60 * 24) - year * 365);
            int hours = (int) (dertaTime / (1000 * 60 * 60) - (year * 365 + days) * 24);
            int min = (int) (dertaTime / (1000 * 60) - (year * 365 + days) * 24 * 60 - hours * 60);
            int sec = (int) (dertaTime / 1000 - (year * 365 + days) * 24 * 60 * 60 - hours * 60 * 60 - min * 60);
            // From one year on the full date is shown, from one day on only month, day and time.
            if (year > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");//定义格式，不显示毫秒  
                str = sdf.format(beforeDate);
            } else if (days > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");//定义格式，不显示毫秒  
                str = sdf.format(beforeDate);
            } else if (hours > 0) {
                str = hours + "小时前";
            } else if (min > 0) {
                str = min + "分钟前";
            } else {
                str = sec + "秒前";
            }
        }
        return str;
    }

    /**
     * 判断两个时间是否是同一天
     * @param t1 ms
     * @param t2 ms
     */
    public static boolean isSameDay(long t1, long t2) {
        Time time = new Time();
        // Time.set takes milliseconds and splits them in the device's default time zone.
        time.set(t1);
        int y1 = time.year;
        int d1 = time.monthDay;
        int m1 = time.month;
        time.set(t2);
        return y1 == time.year && m1 == time.month && d1 == time.monthDay;
    }

}
