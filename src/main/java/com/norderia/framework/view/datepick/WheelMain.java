/*
 * Drives three WheelViews from a given layout as a year, month and day picker. initDateTimePicker
 * fills them and links year and month changes to a rebuild of the day wheel, so its length follows
 * the selected month. The getters turn each wheel's 0-based index back into a calendar value.
 */
package com.norderia.framework.view.datepick;

import android.app.Activity;
import android.view.View;

import com.norderia.framework.R;
import com.norderia.framework.view.DateUtil;

/**
 * 年/月/日三个滚轮(布局qm_view_timepicker)，月份为1-12
 */
public class WheelMain {
    private static final int START_YEAR = 1950;
    private static final int END_YEAR = 2100;
    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;

    /**
     * @param type 只支持日期(年月日)，时分不显示
     */
    public WheelMain(View view, int type, Activity activity) {
        wvYear = (WheelView) view.findViewById(R.id.id_wheel_year);
        wvMonth = (WheelView) view.findViewById(R.id.id_wheel_month);
        wvDay = (WheelView) view.findViewById(R.id.id_wheel_day);
    }

    /**
     * Year and month are placed before updateDays, which reads them to size the day wheel.
     * Listeners are added last, so this initial positioning fires none of them.
     */
    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        wvYear.setAdapter(new NumericAdapter(START_YEAR, END_YEAR));
        wvYear.setCurrentItem(year - START_YEAR);
        wvMonth.setAdapter(new NumericAdapter(1, 12));
        wvMonth.setCurrentItem(month - 1);
        updateDays();
        wvDay.setCurrentItem(day - 1);
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wvYear.addChangingListener(listener);
        wvMonth.addChangingListener(listener);
    }

    /**
     * Keeps the chosen day index across the new adapter, clamping it if the month is shorter. For
     * example, day 31 (index 30) moving to a 28-day month ends on index 27, the 28th.
     */
    private void updateDays() {
        int day = wvDay.getCurrentItem();
        wvDay.setAdapter(new NumericAdapter(1, DateUtil.getMonthDays(getYear(), getMonth())));
        wvDay.setCurrentItem(day);
    }

    public int getYear() {
        return wvYear.getCurrentItem() + START_YEAR;
    }

    public int getMonth() {
        return wvMonth.getCurrentItem() + 1;
    }

    public int getDay() {
        return wvDay.getCurrentItem() + 1;
    }

    /**
     * Shows the integers min..max inclusive, with index 0 being min; for example, 1950..2100 gives
     * 151 items.
     */
    private static class NumericAdapter implements WheelAdapter {
        private final int min;
        private final int max;

        NumericAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            return String.valueOf(min + index);
        }

        @Override
        public int getMaximumLength() {
            return String.valueOf(max).length();
        }
    }
}
