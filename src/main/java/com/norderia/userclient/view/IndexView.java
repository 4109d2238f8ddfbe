/*
 * Shows a centered horizontal row of indicator dots, one per item. setNum rebuilds the row and
 * marks the first dot, and refreshIndexView gives the dot at the current index the checked
 * drawable and every other dot the unchecked one; ImageGallery calls it on each selection change.
 */
package com.norderia.userclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norderia.userclient.R;

public class IndexView extends LinearLayout {
	private LayoutInflater mInflater = null;
	private int mNum = 0;

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mInflater = LayoutInflater.from(context);

		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);
	}

	/**
	 * With a count of zero or less, the old dots stay and nothing is marked.
	 */
	public void setNum(int num) {
		mNum = num;
		initIndexView();
		refreshIndexView(0);
	}

	public void setIndexViewGravity(int gravity) {
		setGravity(gravity);
	}

	private void initIndexView() {
		if (mNum > 0) {
			removeAllViews();

			ImageView childView;
			LinearLayout.LayoutParams params = null;
			// Margins are raw pixels: 5 on the left and right, 10 on the top and bottom.
			int rightMargin = 5;
			int bottomMargin = 10;
			for (int i = 0; i < mNum; i++) {
				childView = new ImageView(getContext());
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(rightMargin, bottomMargin, rightMargin,
						bottomMargin);
				addView(childView, params);
			}
		}
	}

	/**
	 * An index outside 0 to mNum - 1 leaves every dot unchecked.
	 */
	public void refreshIndexView(int currentIndex) {
		View childView;
		for (int i = 0; i < mNum; ++i) {
			childView = getChildAt(i);

			if (i == currentIndex) {
				childView.setBackgroundResource(R.drawable.more_check);
			} else {
				childView.setBackgroundResource(R.drawable.more_uncheck);
			}
		}
	}
}
