/*
 * Converts between epoch milliseconds and display or parse strings, always in the fixed GMT+8 zone
 * rather than the device zone. It also counts school weeks from a stored first day. Both parse
 * methods return 0 on a ParseException, and the course-time checks in CheckUtil treat 0 as
 * unknown.
 */
package com.prisatec.gpt.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具类
 */
public class DateUtil {

    /**
     * 获取时间格式：yyyy年MM月dd日 HH:mm
     */
    public static String getFormatDateTime(long currentTimeMillis) {
        // Each field below 10 gets a leading zero, so month 5 and minute 7 come out as "05" and
        // "07".
        Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        mCalendar.setTimeInMillis(currentTimeMillis);
        int mYear = mCalendar.get(mCalendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH) + 1;
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int mMinuts = mCalendar.get(Calendar.MINUTE);
        return mYear + "年" + (mMonth < 10 ? "0" + mMonth : mMonth) + "月" + (mDay < 10 ? "0" + mDay : mDay) + "日 " + (mHour < 10 ? "0" + mHour : mHour) + ":" + (mMinuts < 10 ? "0" + mMinuts : mMinuts);
    }

    /**
     * 获取时间格式：HH:mm
     */
    public static String getFormatTime(long currentTimeMillis) {
        Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        mCalendar.setTimeInMillis(currentTimeMillis);
        int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int mMinuts = mCalendar.get(Calendar.MINUTE);
        return (mHour < 10 ? "0" + mHour : mHour) + ":" + (mMinuts < 10 ? "0" + mMinuts : mMinuts);
    }


    /**
     * 将 long 的时间 转为特定的格式 (GMT+8:00)
     *
     * @param time long 时间
     * @return string 格式yyyy-MM-dd 时间
     */
    public static String getDateStrByTimeMillis(long time) {
        Date date = new Date(time);
        // A new formatter is made on each call, so no SimpleDateFormat is shared, as that class is
        // not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return sdf.format(date);
    }

    /**
     * 获取当前时间 转特定格式 (GMT+8:00)
     *
     * @return string 格式yyyy-MM-dd 时间
     */
    public static String getTodayStrByTimeMillis() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return sdf.format(date);
    }

    /**
     * 将 特定格式 yyyy-MM-dd HH:mm 时间 转为 long 时间
     *
     * @param courseTime 课程时间
     * @return 时间戳 毫秒
     */
    public static long getTimeMillisByDateStr(String courseTime) {
        Loger.i("courseTime " + courseTime);
        // Reads "yyyy-MM-dd HH:mm" as GMT+8 time. parse reads from the start of the string and can
        // leave trailing text unread; text it cannot read at all gives 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date date;
        try {
            date = sdf.parse(courseTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date.getTime();
    }

    /**
     * 将 指定格式 时间 转为 long 时间
     *
     * @param format     时间格式
     * @param strTimeStr 时间
     * @return 时间戳 毫秒
     */
    public static long getTimeMillisByDateStr(String format, String strTimeStr) {
        Loger.i("courseTime " + strTimeStr);
        // The pattern comes from the caller; getCurrentWeek passes "yyyy-MM-dd".
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date date;
        try {
            date = sdf.parse(strTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date.getTime();
    }

    /**
     * 获取当前周数
     */
    public static int getCurrentWeek() {
        // firstDay is read from SpUtils storage as a "yyyy-MM-dd" string; when none is stored, the
        // week stays 1.
        String firstDay = (String) SpUtils.getData("firstDay", String.class);
        int week = 1;
        if (!TextUtils.isEmpty(firstDay)) {
            Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
            //第一天的时间戳
            long firstTimeMillis = DateUtil.getTimeMillisByDateStr("yyyy-MM-dd", firstDay);
            mCalendar.setTimeInMillis(firstTimeMillis);
            int dayNumber;
            // Whole days since firstDay, counting firstDay itself as day 1. Then week = (day - 1) /
            // 7 + 1, so days 1-7 give week 1 and day 8 gives week 2.
            dayNumber = (int) ((System.currentTimeMillis() - mCalendar.getTimeInMillis()) / (1000 * 60 * 60 * 24) + 1);
            // Before firstDay the millisecond difference is negative and the division truncates
            // toward zero, so 10 hours early gives day 1 and week 1.
            week = (dayNumber - 1) / 7 + 1;
        }
        return week;

    }
}
