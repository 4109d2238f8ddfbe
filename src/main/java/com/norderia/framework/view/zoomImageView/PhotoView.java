/*
 * Draws the image through two matrices: a base matrix that fits the drawable centred in the padded
 * view, and a supplementary matrix holding the user's zoom and pan. Pinch and double-tap go
 * through zoomBy, and drags post a translation. Every change ends in checkBounds, which rebuilds
 * the draw matrix, removes empty margins and records which horizontal edges the image rests on. On
 * touch-down the parent is stopped from intercepting, and onScroll hands the gesture back when the
 * image is unzoomed or is at the edge in the drag direction.
 */
package com.norderia.framework.view.zoomImageView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先按比例居中显示，双指缩放、双击放大/还原，放大后可拖动；
 * 拖到左右边缘或未放大时把横向滑动交还给父 View（如 ViewPager）。
 */
public class PhotoView extends ImageView {

    /**
     * Bounds of the supplementary scale: 1 is the fitted size, 3 the largest zoom, and 2 the
     * double-tap target.
     */
    private static final float MAX_SCALE = 3f;
    private static final float MID_SCALE = 2f;
    /**
     * EDGE_BOTH equals EDGE_LEFT | EDGE_RIGHT and means the image is no wider than the view, so it
     * touches neither edge by being dragged.
     */
    private static final int EDGE_NONE = 0, EDGE_LEFT = 1, EDGE_RIGHT = 2, EDGE_BOTH = 3;

    private final Matrix mBaseMatrix = new Matrix(); // 适应 View 的居中缩放
    private final Matrix mSuppMatrix = new Matrix(); // 用户的缩放与平移
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final RectF mRect = new RectF();
    private int mScrollEdge = EDGE_BOTH;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Toggles the zoom: below 2 (with a small tolerance) it goes to 2, otherwise back
                // to 1; e.g. at 2.5 the factor is 1 / 2.5 = 0.4, which lands on 1.
                float target = scale < MID_SCALE - 0.01f ? MID_SCALE : 1f;
                zoomBy(target / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkBounds();
                ViewParent parent = getParent();
                // Hands the gesture to the parent when the image is unzoomed or fits horizontally.
                // It also does so when the image rests at the left edge and the finger moves right
                // (distanceX < 0), or rests at the right edge and the finger moves left.
                if (parent != null && (!isZoomed() || mScrollEdge == EDGE_BOTH
                        || (mScrollEdge == EDGE_LEFT && distanceX < 0)
                        || (mScrollEdge == EDGE_RIGHT && distanceX > 0))) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // A new size invalidates the fitted base matrix, so the user's zoom is dropped and the
        // image is refitted.
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    private float viewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private float viewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** 回到未缩放：图片按比例居中放进 View。 */
    private void resetMatrix() {
        if (mBaseMatrix == null) {
            return; // 父类构造时设图，字段尚未初始化
        }
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        Drawable d = getDrawable();
        // Without a drawable of known size or a non-zero padded area, the base matrix stays the
        // identity; a later size change through setFrame refits it.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
                && viewWidth() > 0 && viewHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth(), viewHeight()), Matrix.ScaleToFit.CENTER);
        }
        checkBounds();
    }

    /** 是否已放大（超出未缩放时的大小）。 */
    public boolean isZoomed() {
        return getScale() > 1.01f;
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Only the X scale is read, because zoomBy always scales both axes by the same factor.
        return mValues[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the resulting scale to [1, 3]; e.g. at 2.5 a pinch factor of 1.5 would give 3.75,
        // so the factor actually applied is 3 / 2.5 = 1.2.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        mSuppMatrix.postScale(target / scale, target / scale,
                focusX - getPaddingLeft(), focusY - getPaddingTop());
        checkBounds();
    }

    /** 不留空边：图片比 View 小的方向居中，大的方向贴边；然后应用矩阵。 */
    private void checkBounds() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDrawMatrix.mapRect(mRect);
            float vw = viewWidth();
            float vh = viewHeight();
            float dx;
            float dy;
            // Vertically, a shorter image is centred and a taller one is shifted so no gap shows;
            // e.g. view height 800 with mapped top 50 and bottom 1250 gives dy = -50.
            if (mRect.height() <= vh) {
                dy = (vh - mRect.height()) / 2 - mRect.top;
            } else if (mRect.top > 0) {
                dy = -mRect.top;
            } else if (mRect.bottom < vh) {
                dy = vh - mRect.bottom;
            } else {
                dy = 0;
            }
            // Horizontally the same rule applies, and mScrollEdge is recorded for onScroll; the >=
            // and <= tests make an image lying exactly flush count as being at that edge.
            if (mRect.width() <= vw) {
                dx = (vw - mRect.width()) / 2 - mRect.left;
                mScrollEdge = EDGE_BOTH;
            } else if (mRect.left >= 0) {
                dx = -mRect.left;
                mScrollEdge = EDGE_LEFT;
            } else if (mRect.right <= vw) {
                dx = vw - mRect.right;
                mScrollEdge = EDGE_RIGHT;
            } else {
                dx = 0;
                mScrollEdge = EDGE_NONE;
            }
            mSuppMatrix.postTranslate(dx, dy);
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
        }
        setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // 先拦住父 View，拖动时再视边缘情况放行
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Every event is consumed once a drawable is set, so both detectors receive the whole
        // gesture.
        return true;
    }
}
