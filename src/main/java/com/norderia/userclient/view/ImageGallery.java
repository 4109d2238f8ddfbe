/*
 * A Gallery that keeps an IndexView in step with its selection. It enlarges horizontal drag
 * distance by 1.4 and ignores flings, so items move only as far as the finger drags. workHandler
 * advances the selection by one, wrapping at the end. restartAutoPlay and pauseAutoPlay only set
 * isTimerTaskAllowed, and stopAutoPlay cancels and clears mTimer when it is set.
 */
package com.norderia.userclient.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Gallery;

import java.util.Timer;

/**
 * 图片轮播 Gallery, 选中项变化时刷新指示器
 */
public class ImageGallery extends Gallery {

    // 指示器 View
    private IndexView mIndexView = null;

    /**
     * Installed only by setIndexView, where it replaces any item-selected listener set earlier.
     */
    private OnItemSelectedListener mOnItemSelectedListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            if (mIndexView != null)
                mIndexView.refreshIndexView(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * 定时器
     */
    private Timer mTimer = null;

    public ImageGallery(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    /**
     * 切换到下一张
     */
    final Handler workHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Needs an adapter to be set; an empty adapter leaves the selection unchanged.
            int count = getAdapter().getCount();

            if (count == 0) {
                return;
            }

            int currentPos = getSelectedItemPosition();
            // Wraps around. Example: 4 items at position 3 move to position 0.
            setSelection((currentPos + 1) % count);
        }
    };

    public void startAutoPlay() {


    }

    /**
     * @param indexView IndexView 设置指示器View
     */
    public void setIndexView(IndexView indexView) {

        mIndexView = indexView;
        setOnItemSelectedListener(mOnItemSelectedListener);
    }

    /**
     * 重启自动播放
     */
    public void restartAutoPlay() {

        isTimerTaskAllowed = true;
    }

    /**
     * 暂停自动播放.
     */
    public void pauseAutoPlay() {

        isTimerTaskAllowed = false;
    }

    /**
     * 停止自动播放.
     */
    public void stopAutoPlay() {
        // Clearing the reference makes a second call do nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 是否允许定时器转Task.
     */
    private boolean isTimerTaskAllowed = true;

    @Override
    // 继承自GestureDetector.OnGestureListener接口,用于处理拖动结束后引起的滑动
    public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1,
                           float paramFloat2) {
        // Returning false without calling super skips the Gallery's fling handling, so no momentum
        // follows a release.
        return false;
    }

    /**
     * 放大水平拖动距离
     */
    @Override
    public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1,
                            float paramFloat2) {
        // Example: a 10 px drag is passed on as 14 px.
        float f = paramFloat1 * 1.4f;
        return super.onScroll(paramMotionEvent1, paramMotionEvent2, f, paramFloat2);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Returns true without setting the alpha that Gallery's own version gives unselected
        // items.
        return true;
    }

}
