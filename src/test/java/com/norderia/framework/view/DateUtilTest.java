/*
 * Checks DateUtil's month arithmetic, its today checks and its date-string conversions against
 * known values.
 */
package com.norderia.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The date rules both calendars, the diary and the child profile rest on (months are 1-based). */
public class DateUtilTest {

    @Test
    public void monthGridCountsDaysAndLeadingCellsAndTakesMonthZeroAsLastDecember() {
        // Month 0 is read as December of the year before, hence 31 days. 2016 is a leap year, so
        // its February has 29 days, while 2015's has 28.
        assertEquals(31, DateUtil.getMonthDays(2016, 0));
        assertEquals(29, DateUtil.getMonthDays(2016, 2));
        assertEquals(28, DateUtil.getMonthDays(2015, 2));
        // The result is the weekday of the month's first day, counted with Sunday as 0.
        assertEquals(0, DateUtil.getWeekDayFromDate(2016, 5));  // 2016-05-01 was a Sunday
        assertEquals(6, DateUtil.getWeekDayFromDate(2016, 10)); // 2016-10-01 was a Saturday
        assertEquals("2015-12-28", DateUtil.getFormatDate(2016, 0, 28));
    }

    @Test
    public void onlyDaysAfterTodayAreNextDays() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to match DateUtil's 1-based months.
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
        assertTrue(DateUtil.isToday(y, m, d));
        assertFalse(DateUtil.isAfterToday(y, m, d));
        assertTrue(DateUtil.isAfterToday(y, m, d + 1));
    }

    @Test
    public void profileAndShareDatesParseAndFormat() {
        assertEquals("2015.06.01", DateUtil.getTime(DateUtil.getDateFromString("2015.06.01")));
        // Only the dotted form parses; a dashed date gives null.
        assertNull(DateUtil.getDateFromString("2015-06-01"));
        assertEquals("2016年3月5日", DateUtil.transformDate("2016-03-05 10:00:00"));
        assertEquals("未知", DateUtil.transformDate("未知"));
        assertEquals("", DateUtil.transformDate(null));
    }
}
