/*
 * Feeds a grid of date cells from a list of CustomDate entries and keeps one highlighted cell.
 * Each view is inflated once and its child views are cached in a Holder tag. Binding shows days of
 * the displayed month, hides the rest, and highlights today, or day 1 when DateUtil.isCurrentMonth
 * reports false. The shared lastHolder field lets a click move the highlight, and each highlight
 * reports its date to the listener set through setItemClickListener.
 */
package com.norderia.framework.view.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderia.framework.R;
import com.norderia.framework.view.CustomDate;
import com.norderia.framework.view.DateUtil;

import java.util.ArrayList;

public class CalendarAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * resetData replaces the contents in place rather than swapping in the caller's list.
	 */
	public ArrayList<CustomDate> calendarList = new ArrayList<CustomDate>();
	private CalendarView.CalendarItemViewClickedListener mListener;
	/**
	 * Null until a bind highlights a cell; while it is null, cell clicks do nothing.
	 */
	private Holder lastHolder = null;

	public CalendarAdapter(Context mContext) {
		this.mContext = mContext;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list is ignored and the old dates stay; callers still need notifyDataSetChanged to
	 * redraw.
	 */
	public void resetData(ArrayList<CustomDate> dateList) {
		if (dateList != null) {
			calendarList.clear();
			calendarList.addAll(dateList);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A recycled view without a Holder tag is treated as new and inflated again.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(R.layout.view_calendar_item, parent, false);
			holder = new Holder();
			holder.calendarDayView = (TextView) convertView.findViewById(R.id.id_calendar_day);
			holder.calendarIcon = (ImageView) convertView.findViewById(R.id.id_calendar_icon);
			holder.calendarBg = (ImageView) convertView.findViewById(R.id.id_day_bg);
			holder.mLayoutParent = (RelativeLayout) convertView.findViewById(R.id.id_candenlar_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Binds only when position equals the grid's current child count; for any other position
		// the view is returned as it was last bound.
		if (position == parent.getChildCount()) {
			bindView(position, convertView, holder);
		}
		return convertView;
	}

	private void bindView(int position, View convertView, final Holder holder) {
		if (calendarList != null && calendarList.size() > position) {
			final CustomDate entity = calendarList.get(position);
			// Clears any highlight left on a recycled view before deciding whether this cell is
			// highlighted.
			clickDay(holder, false, entity);
			if (entity != null && entity.currentMonth) {
				convertView.setClickable(true);

				holder.calendarDayView.setVisibility(View.VISIBLE);
				holder.calendarIcon.setVisibility(View.VISIBLE);
				holder.calendarDayView.setText(String.valueOf(entity.day));

				// Highlighting here also fires the listener, so binding today's cell reports that
				// date without a user click.
				if (DateUtil.isToday(entity)) {
					clickDay(holder, true, entity);
					lastHolder = holder;
				} else if (!DateUtil.isCurrentMonth(entity)) {
					if(entity.day == 1){
						clickDay(holder, true, entity);
						lastHolder = holder;
					}
				}

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A click on the highlighted cell is ignored. Otherwise the new cell is
						// highlighted first and the old one cleared, and only the new date reaches
						// the listener.
						if (lastHolder != null && lastHolder != holder) {
							clickDay(holder, true, entity);
							clickDay(lastHolder, false, entity);
							lastHolder = holder;
						}
					}
				});

			} else {
				convertView.setClickable(false);
				holder.calendarDayView.setVisibility(View.INVISIBLE);
				holder.calendarIcon.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * With click true it sets the selected background and white text, hides the icon and reports
	 * the date. With false it removes the background, restores black text and gives the icon the
	 * day text's visibility.
	 */
	private void clickDay(Holder holder, boolean click, CustomDate entity) {
		if (click) {
			holder.calendarBg.setImageResource(R.drawable.appointment_day_bg);
			holder.calendarDayView.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
			holder.calendarIcon.setVisibility(View.INVISIBLE);
			if (mListener != null) {
				mListener.onItemClicked(entity.year, entity.month, entity.day);
			}
		} else {
			holder.calendarBg.setImageResource(0);
			holder.calendarDayView.setTextColor(mContext.getResources().getColor(R.color.color_000000));
			holder.calendarIcon.setVisibility(holder.calendarDayView.getVisibility());
		}
	}

	public void setItemClickListener(CalendarView.CalendarItemViewClickedListener mListener) {
		this.mListener = mListener;
	}

	public static class Holder {
		TextView calendarDayView;
		ImageView calendarIcon;
		ImageView calendarBg;
		RelativeLayout mLayoutParent;
	}

}
