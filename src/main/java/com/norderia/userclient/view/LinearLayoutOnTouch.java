/*
 * A LinearLayout that takes every touch gesture away from its children, so taps land on the layout
 * itself and its child views never receive them.
 */
package com.norderia.userclient.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class LinearLayoutOnTouch extends LinearLayout {

    @SuppressLint("NewApi")
    public LinearLayoutOnTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public LinearLayoutOnTouch(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    public LinearLayoutOnTouch(Context context){
        super(context);
    }

    /**
     * Returning true for each event, ACTION_DOWN included, sends the whole gesture to this
     * layout's own onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;		//消费事件
    }
}
