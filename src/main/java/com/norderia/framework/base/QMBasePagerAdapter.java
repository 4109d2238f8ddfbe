/*
 * Gives PagerAdapter subclasses one recycling slot: the last page view removed by destroyItem is
 * passed as convertView to the next getView call.
 */
package com.norderia.framework.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 优化PagerAdapter，复用已销毁的页面视图
 * 
 */
public abstract class QMBasePagerAdapter extends PagerAdapter {

	abstract public View getView(int position, View convertView,
			ViewGroup container);

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public int getCount() {
		return 0;
	}

	private View convertView;

	// 保存被销毁的视图，供下次instantiateItem复用
	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View) object);
		convertView = (View) object;
	}

	// override this only when you know what you're doing
	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// convertView is null if nothing was destroyed since the last call. Clearing it afterwards
		// stops one view from being handed to two pages.
		View newView = getView(position, convertView, container);
		convertView = null;
		return newView;
	}

}
