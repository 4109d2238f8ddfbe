/*
 * A month calendar in a non-scrolling grid. resetView builds up to six weeks of CustomDateEntity
 * cells for curYear and curMonth, filling the edges with the last days of the previous month and
 * the first days of the next, and hands them to CalendarAdapter. Year, month and selected day are
 * static fields, so every CalendarView shares them, and the adapter reads and writes the day
 * through getCurrentDay and setCurrentDay. setPreMonth, setNextMonth and setYearMonth change the
 * month and rebuild the cells. The refresh methods then overlay sign-in or appointment states on
 * the cells resetView built and push them to the adapter again.
 */
package com.norderia.userclient.view.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.norderia.framework.utils.QMLog;
import com.norderia.framework.view.CustomDate;
import com.norderia.framework.view.DateUtil;
import com.norderia.userclient.R;
import com.norderia.userclient.entity.AppointmentMySelfEntity;
import com.norderia.userclient.entity.CustomDateEntity;
import com.norderia.userclient.entity.sign.SignByDayEntity;
import com.norderia.userclient.view.selectphoto.utils.NoScrollGridView;

import java.util.ArrayList;

/**
 * @Description: 使用Gridview加载当月日历
 */
public class CalendarView extends FrameLayout {
	public CalendarAdapter calendarAdapter;
	private NoScrollGridView calendarView;
	private Context context;
	public CustomDate curDate;
	private static int monthDay;
	/**
	 * Comes from the view's first styleable attribute, or -1 when it is absent. Type 1 resets each
	 * cell's signed to defaultSign while the cells are built.
	 */
	private int calendarType;// 用来标示日历的类型，这个日记是用来显示什么的
	private ArrayList<CustomDateEntity> dateArrayList = new ArrayList<CustomDateEntity>();

	private static int curYear, curMonth;

	/**
	 * Values for CustomDateEntity.signed. The adapter picks an icon for 1 to 4 and falls through
	 * to the status checks for any other value.
	 */
	public static final int signed = 1;// 已签到,用于选中和非选中的样式
	public static final int noSigned = 2;// 没签到
	public static final int daySigned=3;//已签到 上午
	public static final int nightSigned=4;//已签到 下午
	public static final int defaultSign = 0;// 默认值不选不选

	/**
	 * Values for CustomDateEntity.status on the appointment calendar (the month reply's day_status).
	 */
	public static final int dayOpen = 1;// 可预约
	public static final int dayAppointed = 2;// 已预约

	
	public interface CalendarItemViewClickedListener {

		void onItemClicked(int year, int month, int day);
	}

	public int getCurrentYear() {
		return curYear;
	}

	public int getCurrentMonth() {
		return curMonth;
	}

	public static int getCurrentDay() {
		return monthDay;
	}

	/**
	 * Package-private, so only code in this package, such as the adapter's tap handler, moves the
	 * selected day.
	 */
	static void setCurrentDay(int day) {
		monthDay = day;
	}

	public void setCalendarItemViewClickedListener(CalendarItemViewClickedListener ll) {
		if (calendarAdapter != null) {
			calendarAdapter.setItemClickListener(ll);

		}
	}

	/**
	 * Going back from month 1 wraps to month 12 of the previous year. The selected day is then
	 * recomputed and the grid rebuilt.
	 */
	public void setPreMonth() {
		if (curMonth == 1) {
			curYear = curYear - 1;
			curMonth = 12;
		} else {
			curMonth = curMonth - 1;
		}
		setMonthDay();
		resetView();
	}

	/**
	 * Takes the year, month and day as given, with no range checks. A day of 0 is replaced by
	 * today's day in resetView.
	 */
	public void setYearMonth(int year, int month, int day) {
		curYear = year;
		curMonth = month;
		monthDay = day;
		resetView();

	}

	public void setNextMonth() {
		if (curMonth == 12) {
			curYear = curYear + 1;
			curMonth = 1;
		} else {
			curMonth = curMonth + 1;
		}
		setMonthDay();
		resetView();
	}

	/**
	 * The day listed after a month change is the one the adapter highlights: today in the current
	 * month, day 1 in any other.
	 */
	private void setMonthDay() {
		monthDay = DateUtil.isCurrentMonth(curYear, curMonth) ? DateUtil.getCurrentMonthDay() : 1;
	}

	private void resetView() {
		if (monthDay == 0) {
			monthDay = DateUtil.getCurrentMonthDay(); // 得到当前的日期
		}

		int lastMonthDays = DateUtil.getMonthDays(curYear, curMonth - 1); // 上一个月的总天数
		int currentMonthDays = DateUtil.getMonthDays(curYear, curMonth); // 本月的总天数
		// firstDayWeek is the weekday of the 1st, with 0 meaning Sunday as the else branch shows.
		// It is also the number of leading cells filled from the previous month.
		int firstDayWeek = DateUtil.getWeekDayFromDate(curYear, curMonth);
		dateArrayList.clear();
		for (int i = 0; i < 6; i++) {// 行

			for (int j = 0; j < 7; j++) {// 列
				CustomDateEntity tempCustomDate = new CustomDateEntity();
				tempCustomDate.year = curYear;
				if (firstDayWeek > 0) {
					if (i == 0 && firstDayWeek > j) {
						// With firstDayWeek 3 and a 30-day previous month, columns 0 to 2 get days
						// 28, 29 and 30, from 30 - (3 - 1) + j.
						int preDay = lastMonthDays - (firstDayWeek - 1) + j;
						tempCustomDate.day = preDay;
						tempCustomDate.month = curMonth - 1;

					} else {

						// With firstDayWeek 3, row 0 column 3 is day 1 and row 1 column 0 is day
						// 5. Days past the month's length restart at 1 in the next month.
						int day = j + 1 + i * 7 - firstDayWeek; // 正常
						if (day > currentMonthDays) {
							tempCustomDate.day = day - currentMonthDays;
							tempCustomDate.month = curMonth + 1;
						} else {
							tempCustomDate.day = day;
							tempCustomDate.month = curMonth;
							tempCustomDate.currentMonth = true;
						}
					}
				} else {
					// 第一天为星期日
					int day = j + 1 + i * 7;
					if (day > currentMonthDays) {
						tempCustomDate.day = day - currentMonthDays;
						tempCustomDate.month = curMonth + 1;
					} else {
						tempCustomDate.month = curMonth;
						tempCustomDate.day = day; // 正常
						tempCustomDate.currentMonth = true;
					}
				}
				// Only a month number past 12 is wrapped. Padding cells keep curYear as their
				// year.
				tempCustomDate.month = tempCustomDate.month > 12 ? 1 : tempCustomDate.month;

				if (calendarType == 1) {
					tempCustomDate.signed = defaultSign;
				}
				
				
			
				// A sixth row that would start with a next-month day (a month number above
				// curMonth) is dropped. The break leaves the inner loop, and the outer loop ends
				// after this row, so the grid has 35 cells instead of 42.
				if (i == 05 && j == 0 && tempCustomDate.month > curMonth) {
					break;
				}
				dateArrayList.add(tempCustomDate);
			}

		}
		// The adapter is created on the first build and attached to the grid only once. Later
		// builds reuse it.
		if (calendarAdapter == null) {
			calendarAdapter = new CalendarAdapter(context);
			calendarView.setAdapter(calendarAdapter);
		}

		calendarAdapter.resetData(dateArrayList);
		calendarAdapter.notifyDataSetChanged();

		QMLog.log_d("CalendarView",
				"monthDay=" + monthDay + "&lastMonthDays=" + lastMonthDays + "&currentMonthDays=" + currentMonthDays + "&firstDayWeek=" + firstDayWeek);
	}

	/**
	 * Marks each day of the shown month with its status from the month reply (dayOpen,
	 * dayAppointed, or none); a reply for another month is ignored.
	 */
	public void refreshAppointmentCalendar(ArrayList<CustomDateEntity> arrayList, int year, int month) {
		// Days are matched by day number only. A later list entry with the same day wins, and days
		// missing from the list go back to status 0.
		if (year != curYear || month != curMonth || calendarAdapter == null) {
			return;
		}
		for (CustomDateEntity entity : dateArrayList) {
			if (entity.currentMonth) {
				entity.status = 0;
				for (int i = 0; arrayList != null && i < arrayList.size(); i++) {
					if (arrayList.get(i).day == entity.day) {
						entity.status = arrayList.get(i).status;
					}
				}
			}
		}
		calendarAdapter.resetData(dateArrayList);
		calendarAdapter.notifyDataSetChanged();
	}

	/**
	 * Marks the day of the user's own appointment as dayAppointed when it is in the shown month.
	 */
	public void refreshMyAppointment(AppointmentMySelfEntity em, int appointType) {
		// Only current-month cells with the same day become dayAppointed. The status of every
		// other cell is left as it was.
		if (em == null || em.year != curYear || em.month != curMonth || calendarAdapter == null) {
			return;
		}
		for (CustomDateEntity entity : dateArrayList) {
			if (entity.currentMonth && entity.day == em.day) {
				entity.status = dayAppointed;
			}
		}
		calendarAdapter.resetData(dateArrayList);
		calendarAdapter.notifyDataSetChanged();
	}

	public CalendarView(Context context) {
		super(context);
		this.context = context;
		initView(context, null);
		initData();
	}

	public CalendarView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		initView(context, attributeSet);
		initData();
	}

	@SuppressWarnings("deprecation")
	private void initView(Context context, AttributeSet attributeSet) {
		LayoutInflater.from(context).inflate(R.layout.view_calendar, this, true);
		calendarView = (NoScrollGridView) findViewById(R.id.id_calendar_gridview);
		// A transparent color drawable, so a tapped cell shows no default selector highlight.
		calendarView.setSelector(new ColorDrawable(000000)); // 取消GrildView默认选择的效果

		TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.calendarView);
		calendarType = a.getInt(0, -1);

	}

	private void initData() {
		curDate = new CustomDate();
		curYear = curDate.year;
		curMonth = curDate.month;
		// Starts on today's day of the month, the day the adapter highlights.
		monthDay = curDate.day;
		resetView();
	}

	public void refreshSignList(ArrayList<SignByDayEntity> arrayList, String signTime) {
		// signTime needs at least 10 characters in year-month-day order: characters 0-3 hold the
		// year, 5-6 the month and 8-9 the day. Non-digits there make Integer.valueOf throw.
		if(signTime==null||signTime.length()<10){
			return;
		}
		// 签到时间的日期
		int signYear = Integer.valueOf(signTime.substring(0, 4));
		int signMonth = Integer.valueOf(signTime.substring(5, 7));
		int signDay = Integer.valueOf(signTime.substring(8, 10));

		for (int i = 0; i < this.dateArrayList.size(); i += 1) {
			CustomDateEntity entity = this.dateArrayList.get(i);
			// Cells not counted as coming after today by DateUtil.isAfterToday, and on or after the
			// sign date, are marked noSigned; matches from arrayList below override that.
			if (!DateUtil.isAfterToday(curYear, curMonth, entity.day)) {

				// A cell counts as on or after the sign date when the shown month is later than
				// the sign month, or is the same month with day >= signDay. For example, a sign
				// day of 10 in the shown month marks day 10 up to today.
				if ((curYear > signYear) || (curYear == signYear && curMonth > signMonth)
						|| (curYear == signYear && curMonth == signMonth && entity.day >= signDay)) {
					entity.signed = CalendarView.noSigned;
				}
			}

			this.dateArrayList.set(i, entity);

			// With no sign list, only the noSigned pass applies.
			if (arrayList == null || arrayList.size() <= 0) {
				continue;
			}

			for (SignByDayEntity signList : arrayList) {
				// 如果这个数据没有相等的情况,就不执行了
				if (!DateUtil.getFormatDate(curYear, entity.month, entity.day).equals(signList.sign_date)) {
					continue;
				}
				
				//设置每一天的签到情况
				if(signList.morning==0&&signList.night==1){
					entity.signed=CalendarView.nightSigned;
				}else if(signList.morning==1&&signList.night==0){
					entity.signed=CalendarView.daySigned;
				}else if(signList.morning==1&&signList.night==1){
					entity.signed=CalendarView.signed;
				}
				 
				this.dateArrayList.set(i, entity);
			}
		}
		calendarAdapter.resetData(dateArrayList);
		calendarAdapter.notifyDataSetChanged();

	}
}
