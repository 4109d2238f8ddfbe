/*
 * Shows a bottom-anchored dialog with a cancel/confirm bar above either hour and minute
 * NumberPickers or year, month and day ones, chosen once by Type. setTime loads a date into
 * mCalendar and the pickers. confirm copies mCalendar, writes the picker values into the copy,
 * dismisses the dialog and passes the result to the listener. In date mode, a year or month change
 * resizes the day picker to that month's length.
 */
package com.norderia.framework.view.pickview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 底部弹出的时间选择框：按 Type 显示年/月/日或时/分滚轮，点“确定”回调 onTimeSelect(Date)。
 */
public class TimePickerView extends Dialog {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final Type mType;
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * Holds every picker built by addPicker, so setCyclic reaches all of them whichever Type was
     * chosen.
     */
    private final List<NumberPicker> mPickers = new ArrayList<NumberPicker>();
    /**
     * Only the pickers for the chosen Type are created; the others stay null.
     */
    private NumberPicker mYear, mMonth, mDay, mHour, mMinute;
    private OnTimeSelectListener mListener;
    private boolean mCyclic;

    public TimePickerView(Context context, Type type) {
        super(context);
        mType = type;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xfff5f5f5);
        Button cancel = makeButton(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = makeButton(context, "确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        View gap = new View(context);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(ok);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        if (type == Type.HOURS_MINS) {
            mHour = addPicker(wheels, 0, 23);
            mMinute = addPicker(wheels, 0, 59);
        } else {
            mYear = addPicker(wheels, START_YEAR, END_YEAR);
            mMonth = addPicker(wheels, 1, 12);
            mDay = addPicker(wheels, 1, 31);
            NumberPicker.OnValueChangeListener dayFix = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    updateDayRange();
                }
            };
            mYear.setOnValueChangedListener(dayFix);
            mMonth.setOnValueChangedListener(dayFix);
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The transparent window background, bottom gravity and full width make the content
            // sit as a sheet along the bottom of the screen.
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Runs after the pickers exist; setCyclic then applies the wrap setting to every picker.
        setTime(null);
        setCyclic(false);
    }

    private static Button makeButton(Context context, String text) {
        Button b = new Button(context);
        b.setText(text);
        b.setTextColor(0xff29a6b6);
        b.setBackgroundColor(Color.TRANSPARENT);
        return b;
    }

    private NumberPicker addPicker(LinearLayout parent, int min, int max) {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        // Keeps NumberPicker's built-in text field from taking focus, so values change only by
        // scrolling.
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Pickers whose maximum is under 100 show two digits, for example 5 as 05; years are shown
        // unpadded.
        if (max < 100) {
            p.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.format("%02d", value);
                }
            });
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        parent.addView(p, lp);
        mPickers.add(p);
        return p;
    }

    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months are 0-based, and cleared fields set to day 1 give a clean month; for
        // example, February 2024 yields 29 as the actual maximum. Lowering the max pulls a larger
        // current day down to it.
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDay.setWrapSelectorWheel(mCyclic); // 旧系统改范围后会重置循环设置
    }

    /** 设置滚轮显示的时间；null 表示当前时间。 */
    public void setTime(Date date) {
        // mCalendar keeps this full date and time; in HOURS_MINS mode, confirm takes its date part
        // from here.
        mCalendar.setTime(date == null ? new Date() : date);
        if (mType == Type.HOURS_MINS) {
            mHour.setValue(mCalendar.get(Calendar.HOUR_OF_DAY));
            mMinute.setValue(mCalendar.get(Calendar.MINUTE));
        } else {
            mYear.setValue(mCalendar.get(Calendar.YEAR));
            mMonth.setValue(mCalendar.get(Calendar.MONTH) + 1);
            // Year and month are set first so the day range fits that month before the day is set.
            // NumberPicker.setValue does not call the value-change listener, so the range is
            // refreshed here directly.
            updateDayRange();
            mDay.setValue(mCalendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    /** 滚轮是否循环滚动。 */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        for (NumberPicker p : mPickers) {
            p.setWrapSelectorWheel(cyclic);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    private void confirm() {
        // Works on a copy so mCalendar keeps the value from setTime across confirms.
        Calendar c = (Calendar) mCalendar.clone();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (mType == Type.HOURS_MINS) {
            c.set(Calendar.HOUR_OF_DAY, mHour.getValue());
            c.set(Calendar.MINUTE, mMinute.getValue());
        } else {
            // In date mode the result is midnight of the chosen day.
            c.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(), 0, 0, 0);
        }
        dismiss();
        if (mListener != null) {
            mListener.onTimeSelect(c.getTime());
        }
    }
}
