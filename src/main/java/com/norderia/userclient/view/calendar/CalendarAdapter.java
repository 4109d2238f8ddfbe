/*
 * A grid adapter that draws one cell per CustomDateEntity. Each cell shows the day number and an
 * icon for its sign-in or appointment state; cells outside the shown month stay blank and
 * unclickable. The cell whose day equals CalendarView.getCurrentDay is highlighted, and its holder
 * is kept in lastHolder. Tapping another cell moves the highlight, writes the new day back through
 * CalendarView.setCurrentDay and notifies the listener. CalendarView fills the adapter through
 * resetData followed by notifyDataSetChanged.
 */
package com.norderia.userclient.view.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderia.userclient.R;
import com.norderia.userclient.entity.CustomDateEntity;

import java.util.ArrayList;

/**
 * @Description: 日历listViewview适配器,需要加载的视图的日期
 */
public class CalendarAdapter extends BaseAdapter {
	/**
	 * Holder of the cell getView is working on; it is shared across calls and replaced on each
	 * one.
	 */
	private Holder holder;
	private Context mContext;
	private LayoutInflater mInflater;
	public ArrayList<CustomDateEntity> calendarList = new ArrayList<CustomDateEntity>();

	private CalendarView.CalendarItemViewClickedListener mListener;
	/**
	 * Holder of the highlighted cell. A tap does nothing while this is null.
	 */
	private Holder lastHolder = null;

	public CalendarAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void resetData(ArrayList<CustomDateEntity> em) {
		// A null list leaves the current data as it is, while an empty list clears it.
		if (em != null) {
			calendarList.clear();
			calendarList.addAll(em);
		}
	}

	@Override
	public int getCount() {
		return calendarList != null ? calendarList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return calendarList != null ? calendarList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses a recycled view only when it carries a Holder tag; otherwise it inflates a new
		// cell and tags it.
		if (convertView != null && convertView.getTag() != null) {
			holder = (Holder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.view_calendar_item, parent, false);
			holder = new Holder();
			holder.calendarDayView = (TextView) convertView.findViewById(R.id.id_calendar_day);
			holder.calendarDayView.setTag(position);
			holder.calendarIcon = (ImageView) convertView.findViewById(R.id.id_calendar_icon);
			holder.mLayoutParent = (RelativeLayout) convertView.findViewById(R.id.id_candenlar_layout);
			holder.calendarBg = (ImageView) convertView.findViewById(R.id.iv_day_background);
			convertView.setTag(holder);
		}
		// Binds only when position equals the grid's current child count, that is, the cell about
		// to be appended. For example, position 5 binds while the grid holds 5 children. Any other
		// call returns the view without binding it.
		if (calendarList != null && position == parent.getChildCount()) {
			final CustomDateEntity entity = calendarList.get(position);
			bindView(holder, entity, position, convertView);
		}
		return convertView;
	}

	private void bindView(final Holder holder, final CustomDateEntity entity, final int position, View convertView) {
		// Clears any highlight left on a recycled cell before the new day is drawn.
		clickDay(holder, false, entity);//重置背景
		if (entity != null && entity.currentMonth) {
			holder.calendarIcon.setVisibility(View.VISIBLE);
			// The sign states are checked first. status is read only when signed matches none of
			// the four values, so a signed day never shows an appointment icon.
			if (entity.signed == CalendarView.signed) {// signed
				holder.calendarIcon.setImageResource(R.drawable.sign_after_icon);
			} else if (entity.signed == CalendarView.noSigned) {// nosign
				holder.calendarIcon.setImageResource(R.drawable.sign_before_icon);
			} else if (entity.signed==CalendarView.daySigned) {//sign day
				holder.calendarIcon.setImageResource(R.drawable.sign_day);
			}else if (entity.signed==CalendarView.nightSigned) { //sign night
				holder.calendarIcon.setImageResource(R.drawable.sign_night);
			} else if (entity.status == CalendarView.dayOpen) {// 可预约
				holder.calendarIcon.setVisibility(View.VISIBLE);
				holder.calendarIcon.setImageResource(R.drawable.appointment_blue);
			} else if (entity.status == CalendarView.dayAppointed) {// 已预约
				holder.calendarIcon.setVisibility(View.VISIBLE);
				holder.calendarIcon.setImageResource(R.drawable.appointment_sub);
			} else {
				holder.calendarIcon.setVisibility(View.GONE);
				holder.calendarIcon.setImageResource(0);
			}
			convertView.setClickable(true);
			holder.calendarDayView.setVisibility(View.VISIBLE);
			holder.calendarDayView.setText(String.valueOf(entity.day));
			// The calendar's current day gets the highlight: today, day 1 of a month other than
			// the current one, or the day last tapped, so a refill keeps it.
			if (entity.day == CalendarView.getCurrentDay()) {
				clickDay(holder, true, entity);
				lastHolder = holder;
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A tap on another day moves the highlight and the stored current day, then
					// notifies the listener. A tap on the highlighted day only notifies the
					// listener.
					if (lastHolder != null && lastHolder != holder) {
						CalendarView.setCurrentDay(entity.day);
						if (mListener != null) {
							mListener.onItemClicked(entity.year, entity.month, entity.day);
						}
						clickDay(holder, true, entity);
						// Un-highlighting the old cell also copies its day text visibility to its
						// icon, which makes the icon VISIBLE for a current-month day.
						clickDay(lastHolder, false, entity);
						lastHolder = holder;
					} else if (lastHolder == holder) {
						if (mListener != null) {
							mListener.onItemClicked(entity.year, entity.month, entity.day);
						}

					}
				}
			});
		} else {
			// Out-of-month cells hide the day text with INVISIBLE, not GONE, so the cell keeps its
			// size in the grid.
			convertView.setClickable(false);
			holder.calendarDayView.setVisibility(View.INVISIBLE);
			holder.calendarIcon.setImageResource(0);
		}

	}

	/**
	 * true sets the highlight background and white text. false removes the background, sets black
	 * text and matches the icon's visibility to the day text.
	 */
	private void clickDay(final Holder holder, boolean click, CustomDateEntity customDate) {
		if (click) {
			holder.calendarBg.setImageResource(R.drawable.appointment_day_bg);
			holder.calendarDayView.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));

		} else {
			holder.calendarBg.setImageResource(0);
			holder.calendarDayView.setTextColor(mContext.getResources().getColor(R.color.color_000000));
			holder.calendarIcon.setVisibility(holder.calendarDayView.getVisibility());
		}
	}

	/**
	 * The views of one cell, stored as its tag.
	 */
	public class Holder {
		RelativeLayout mLayoutParent = null;
		ImageView calendarIcon;
		TextView calendarDayView;
		ImageView calendarBg;

	}

	public void setItemClickListener(CalendarView.CalendarItemViewClickedListener ll) {
		mListener = ll;
	}

}
