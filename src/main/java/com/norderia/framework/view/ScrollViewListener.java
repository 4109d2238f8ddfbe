/*
 * Callback that reports a ScrollView's new and previous scroll offsets.
 */
package com.norderia.framework.view;

import android.widget.ScrollView;

public interface ScrollViewListener {
	
	public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
	
}
