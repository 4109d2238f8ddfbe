/*
 * Callbacks marking the start and the end of a WheelView's scrolling.
 */
package com.norderia.framework.view.datepick;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
