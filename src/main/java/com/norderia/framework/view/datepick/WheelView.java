/*
 * Draws the current item in black with its neighbours above and below in grey, each in a third of
 * the view's height. A touch released in the top or bottom third steps one item. setCurrentItem
 * clamps to the adapter's range and notifies every changing listener only when the index actually
 * moves.
 */
package com.norderia.framework.view.datepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的滚轮：显示当前项及上下各一项，点上方/下方一项切换
 */
public class WheelView extends View {
    private WheelAdapter adapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        setMinimumHeight((int) (paint.getTextSize() * 5));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Re-applies the current index so it is clamped to the new adapter's count; listeners fire
        // if the clamping moves it.
        setCurrentItem(currentItem);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter, or an empty one, the call is ignored and currentItem keeps its old
        // value.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float x = getWidth() / 2f;
        float step = getHeight() / 3f;
        for (int i = -1; i <= 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Rows i = -1, 0 and 1 are centred at step/2, 1.5·step and 2.5·step, and adding a
            // third of the text size lowers the baseline to roughly centre the glyphs. For
            // example, with height 300 the middle baseline is 150 plus textSize/3.
            canvas.drawText(adapter.getItem(index), x, step * (i + 1) + step / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getY() < getHeight() / 3f) {
                setCurrentItem(currentItem - 1);
            } else if (event.getY() > getHeight() * 2 / 3f) {
                setCurrentItem(currentItem + 1);
            }
        }
        // Always claims the event so the release arrives here; a release in the middle third
        // changes nothing.
        return true;
    }
}
