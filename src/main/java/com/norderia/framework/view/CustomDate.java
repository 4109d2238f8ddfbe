package com.norderia.framework.view;

import java.util.Calendar;

/**
 * 日历中的一天，month为1-12
 */
public class CustomDate {
    public int year;
    public int month;
    public int day;
    /** 是否属于日历当前显示的月份 */
    public boolean currentMonth;

    /**
     * 今天
     */
    public CustomDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }
}
