/*
 * Shows one month as a grid of dates with a title and previous/next buttons. The constructors
 * inflate the layout, wire the buttons and start at CustomDate's year and month. Each month change
 * recomputes all cells in resetView and hands them to the shared CalendarAdapter, which is created
 * on first use. Leading cells come from the previous month and trailing cells from the next, and
 * only cells of the shown month are flagged currentMonth. A listener set here is passed through to
 * the adapter.
 */
package com.norderia.framework.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderia.framework.R;
import com.norderia.framework.utils.QMLog;
import com.norderia.framework.view.CustomDate;
import com.norderia.framework.view.DateUtil;

import java.util.ArrayList;

public class CalendarView extends FrameLayout implements View.OnClickListener {
	public CustomDate curDate;

	public CalendarAdapter calendarAdapter;
	private ArrayList<CustomDate> dateArrayList = new ArrayList<CustomDate>();

	private GridView calendarView;
	private ImageView preButton;
	private ImageView nextButton;
	private TextView currentMonthView;

	/**
	 * curMonth runs from 1 to 12; setPreMonth and setNextMonth wrap it and carry curYear across
	 * the year boundary.
	 */
	private int curYear, curMonth, monthDay;
	private Context context;
	public CalendarItemViewClickedListener listener;

	public CalendarView(Context context) {
		super(context);
		this.context = context;
		initView(context, null);
		initData();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context, attrs);
		initData();
	}

	public int getCurrentYear() {
		return curYear;
	}

	public int getCurrentMonth() {
		return curMonth;
	}

	public int getCurrentDay() {
		return monthDay;
	}

	/**
	 * The adapter already exists here because both constructors run resetView, which creates it.
	 */
	public void setCalendarItemViewClickedListener(CalendarItemViewClickedListener itemClickListener) {
		this.listener = itemClickListener;
		calendarAdapter.setItemClickListener(listener);
	}

	public void setPreMonth() {
		// Month 1 of year Y steps back to month 12 of year Y-1.
		if (curMonth == 1) {
			curYear -= 1;
			curMonth = 12;
		} else {
			curMonth -= 1;
		}
		resetView();
	}

	public void setNextMonth() {
		if (curMonth == 12) {
			curYear += 1;
			curMonth = 1;
		} else {
			curMonth += 1;
		}
		resetView();
	}

	private void resetView() {
		monthDay = DateUtil.getCurrentMonthDay();
		int lastMonthDays = DateUtil.getMonthDays(curYear, curMonth - 1);
        int currentMonthDays = DateUtil.getMonthDays(curYear, curMonth);
		int firstDayWeek = DateUtil.getWeekDayFromDate(curYear, curMonth);

		dateArrayList.clear();
		// Always fills exactly 42 cells in six rows of seven, whatever the month's length.
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {
				CustomDate entity = new CustomDate();
                entity.year = curYear;
				if (firstDayWeek > 0) {
					// Leading cells of row 0 count back from the previous month's last day. With
					// firstDayWeek 3 and a 30-day previous month, j = 0, 1, 2 gives 28, 29, 30.
					if (i == 0 && firstDayWeek > j) {
						int lastm = (lastMonthDays - (firstDayWeek - 1) + j);
						entity.day = lastm;
						entity.month =  curMonth -1;
					} else {
                        // Cells after the offset number the month from 1. In the same example, row
                        // 0, j = 3 gives 3 + 1 + 0 - 3 = 1. Values past currentMonthDays restart
                        // at 1 as the next month.
                        int day = j + 1 + i * 7 - firstDayWeek;
						if (day > currentMonthDays) {
                            entity.day = day - currentMonthDays;
							entity.month = curMonth + 1;
						} else {
                            entity.day = day;
							entity.month = curMonth;
						}
					}
				} else {
                    // With no offset the month starts in the first cell, so cell (i, j) holds day
                    // j + 1 + 7i.
                    int day = j + 1 + i * 7;
					if (day > currentMonthDays) {
                        entity.day = day - currentMonthDays;
						entity.month = curMonth + 1;
					} else {
						entity.month = curMonth;
                        entity.day = day;
					}
				}

                // A next-month value of 13 wraps to 1, while the year field stays curYear.
                entity.month = entity.month > 12 ? 1 : entity.month;

				if (curMonth == entity.month) {
					entity.currentMonth = true;
				} else {
                    entity.currentMonth = false;
				}

                dateArrayList.add(entity);
			}
		}

		// Created on the first resetView, which runs during construction, then reused for every
		// later month.
		if (calendarAdapter == null) {
			calendarAdapter = new CalendarAdapter(context);
			calendarView.setAdapter(calendarAdapter);
		}
		calendarAdapter.resetData(dateArrayList);
		calendarAdapter.notifyDataSetChanged();
		setDateTitle();
        QMLog.log_d("CalendarView", "monthDay=" + monthDay + "&lastMonthDays=" + lastMonthDays + "&currentMonthDays=" + currentMonthDays + "&firstDayWeek=" + firstDayWeek);
	}

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.view_calendar, this, true);

		calendarView = (GridView) findViewById(R.id.id_calendar_gridview);
		calendarView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		preButton = (ImageView) findViewById(R.id.id_btnPreMonth);
		preButton.setOnClickListener(this);

		nextButton = (ImageView) findViewById(R.id.id_btnNextMonth);
		nextButton.setOnClickListener(this);

		currentMonthView = (TextView) findViewById(R.id.id_currentMonth);
	}

	private void initData() {
		curDate = new CustomDate();
		curYear = curDate.year;
		curMonth = curDate.month;
		monthDay = curDate.day + 1;
		resetView();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_btnPreMonth) {
			setPreMonth();
		} else if (v.getId() == R.id.id_btnNextMonth) {
			setNextMonth();
		}
	}

	private void setDateTitle() {
		currentMonthView.setText(getCurrentYear() + "年" + getCurrentMonth()
				+ "月");
	}

	public interface CalendarItemViewClickedListener {
		void onItemClicked(int year, int month, int day);
	}

}
