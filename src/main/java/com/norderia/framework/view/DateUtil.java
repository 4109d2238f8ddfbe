package com.norderia.framework.view;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，月份一律为1-12；越界的月份(如0)按日历顺延(0为上一年12月)
 */
public class DateUtil {
    /** 界面上显示的日期格式 */
    private static final String UI_PATTERN = "yyyy.MM.dd";

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某月的天数
     */
    public static int getMonthDays(int year, int month) {
        return calendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 该月1号之前的空格数(星期日为第一列)
     */
    public static int getWeekDayFromDate(int year, int month) {
        return calendar(year, month, 1).get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    public static boolean isToday(int year, int month, int day) {
        return year == getYear() && month == getMonth() && day == getCurrentMonthDay();
    }

    public static boolean isToday(CustomDate date) {
        return isToday(date.year, date.month, date.day);
    }

    public static boolean isCurrentMonth(int year, int month) {
        return year == getYear() && month == getMonth();
    }

    public static boolean isCurrentMonth(CustomDate date) {
        return isCurrentMonth(date.year, date.month);
    }

    /**
     * 是否在今天之后
     */
    public static boolean isAfterToday(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        return calendar(year, month, day).after(
                calendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * "yyyy-MM-dd"，与服务端签到数据的sign_date相同
     */
    public static String getFormatDate(int year, int month, int day) {
        return format(calendar(year, month, day).getTime(), "yyyy-MM-dd");
    }

    /**
     * "yyyy.MM.dd"
     */
    public static String getTime(Date date) {
        return format(date, UI_PATTERN);
    }

    /**
     * 解析"yyyy.MM.dd"，失败返回null
     */
    public static Date getDateFromString(String text) {
        try {
            return new SimpleDateFormat(UI_PATTERN, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 今天按pattern格式化
     */
    public static String getDateString(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * "yyyy-MM-dd..." 变为 "yyyy年M月d日"，无法解析时原样返回(null返回"")
     */
    public static String transformDate(String date) {
        if (date == null) {
            return "";
        }
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            return format(d, "yyyy年M月d日");
        } catch (ParseException e) {
            return date;
        }
    }

    private static Calendar calendar(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
