/*
 * Wraps a centered QMTurnsImageView and keeps its visibility in step with this container. The
 * inner view is shown when the container is visible and attached, and made invisible when the
 * container is hidden or detached from the window.
 */
package com.norderia.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 加载中视图：居中的三点轮播动画（QMTurnsImageView），显示时转动，隐藏或离开窗口时停止。
 */
public class QMLoadingView extends FrameLayout {

    private final QMTurnsImageView mTurnsView;

    public QMLoadingView(Context context) {
        this(context, null);
    }

    public QMLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTurnsView = new QMTurnsImageView(context, null);
        addView(mTurnsView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // mTurnsView is still null if this runs from the superclass constructor, before the field
        // is assigned. GONE and INVISIBLE on the container both become INVISIBLE on the inner
        // view.
        if (mTurnsView != null) {
            mTurnsView.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == View.VISIBLE) {
            mTurnsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mTurnsView.setVisibility(View.INVISIBLE);
        super.onDetachedFromWindow();
    }
}
