/*
 * Draws a rounded on/off switch whose thumb position runs from 0 (off) to 1 (on), and changes
 * state on a tap or a horizontal drag. A release without dragging goes through performClick. A
 * release after dragging picks the side the thumb ended on. Both reach changeState, which fires
 * the listener only when the state really changes. onDraw reads either the live drag position or
 * the stored state.
 */
package com.norderia.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 滑动开关：点一下或左右滑动切换开/关，切换后回调 SlideListener.open()/close()。
 * setState 只改显示，不回调。
 */
public class QMSlideSwitchBtn extends View {

    public interface SlideListener {
        void open();

        void close();
    }

    private static final int COLOR_ON = 0xff29a6b6;
    private static final int COLOR_OFF = 0xffdcdcdc;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mTouchSlop;
    private boolean mState;
    private SlideListener mListener;

    private float mDownX;
    private boolean mDragging;
    private float mDragOffset = -1; // 拖动中的滑块位置(0..1)，-1 表示不在拖动

    public QMSlideSwitchBtn(Context context) {
        this(context, null);
    }

    public QMSlideSwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setState(boolean open) {
        mState = open;
        invalidate();
    }

    public boolean getState() {
        return mState;
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    /**
     * If the state is unchanged (for example, a drag that ended back where it started), this only
     * redraws so the thumb snaps back. Otherwise the state is stored and open() or close() is
     * called once.
     */
    private void changeState(boolean open) {
        if (open == mState) {
            invalidate();
            return;
        }
        setState(open);
        if (mListener != null) {
            if (open) {
                mListener.open();
            } else {
                mListener.close();
            }
        }
    }

    @Override
    public boolean performClick() {
        // Runs the normal click handling first, then toggles, so taps, keyboard clicks and
        // accessibility clicks all flip the switch and notify the listener.
        boolean handled = super.performClick();
        changeState(!mState);
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec),
                resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDragging = false;
                // Keeps a scrolling parent from taking the gesture once a horizontal drag begins.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // travel is how far the thumb centre can move (width minus height), and is at
                    // least 1 so a square or narrow view does not divide by zero. Example: width
                    // 100, height 56, off state, finger moved 30 px right gives 0 + 30/44 ≈ 0.68,
                    // which draws as on and opens on release.
                    float travel = Math.max(1, getWidth() - getHeight());
                    float start = mState ? 1 : 0;
                    mDragOffset = Math.max(0, Math.min(1, start + (x - mDownX) / travel));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    boolean open = mDragOffset >= 0.5f;
                    mDragOffset = -1;
                    mDragging = false;
                    changeState(open);
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragOffset = -1;
                mDragging = false;
                invalidate();
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float offset = mDragOffset >= 0 ? mDragOffset : (mState ? 1 : 0);
        float r = h / 2f;
        mPaint.setColor(offset >= 0.5f ? COLOR_ON : COLOR_OFF);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        float cx = r + offset * (w - h);
        // The thumb centre slides from r to w - r, and its radius leaves a 2 dp margin inside the
        // track.
        canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, mPaint);
    }
}
