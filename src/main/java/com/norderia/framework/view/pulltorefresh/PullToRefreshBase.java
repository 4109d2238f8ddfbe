/*
 * Hosts a subclass-made scrolling view between two zero-height text tips, and turns an over-scroll
 * at its top or bottom into a refresh. onInterceptTouchEvent and onTouchEvent share mInitialY,
 * mIsBeingDragged and mFromStart. checkStartDrag starts a drag only past the touch slop at an edge
 * the Mode allows; moves then grow the matching tip, and a release past mThreshold calls
 * startRefreshing. While mRefreshing is set, all touches are left to the child until
 * onRefreshComplete clears it.
 */
package com.norderia.framework.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载容器：竖直的 LinearLayout，依次放头部提示、可刷新的 View、底部提示。
 * 在顶部向下拉（或在底部向上拉）超过阈值后松手，按 Mode 允许的方向回调监听器。
 * XML 中写在它里面的子 View 会加到可刷新的 View 里（如 ScrollView 的内容）。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Tip height is the finger's travel divided by this value, so pulling 120 px shows a 60 px
     * tip.
     */
    private static final float FRICTION = 2.0f;

    private final TextView mHeader;
    private final TextView mFooter;
    private T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private final int mTouchSlop;
    private final int mThreshold; // 触发刷新的拉动距离（像素）
    private float mInitialY;
    private boolean mIsBeingDragged;
    private boolean mFromStart; // 当前拉动方向：true 下拉，false 上拉
    /**
     * Current tip height in pixels, as last set by showPull.
     */
    private int mPull;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, 0); // XML 的 padding 留给内部 View
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp, for example 120 px at density 2, which needs 240 px of finger travel past the
        // slop because of FRICTION.
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);

        mHeader = makeTip(context);
        // Order matters here. The header is added while mRefreshableView is still null, and the
        // footer is matched by identity, so both bypass the redirect in addView. The refreshable
        // view takes all spare height through weight 1.
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mRefreshableView = createRefreshableView(context, attrs);
        // Clears any id the subclass may have copied from attrs, so it does not duplicate this
        // container's id.
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(View.VISIBLE);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mFooter = makeTip(context);
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView makeTip(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setTextColor(0xff959595);
        tv.setVisibility(View.GONE);
        return tv;
    }

    /** 建立可刷新的 View；attrs 是本控件在 XML 中的属性。 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新的 View 是否已滚动到最顶部。 */
    protected abstract boolean isReadyForPullStart();

    /** 可刷新的 View 是否已滚动到最底部。 */
    protected abstract boolean isReadyForPullEnd();

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Once construction is done, any other child (for example, one inflated from XML) goes
        // into the refreshable view. A refreshable view that is not a ViewGroup cannot take
        // children, so this throws.
        if (mRefreshableView == null || child == mRefreshableView || child == mFooter) {
            super.addView(child, index, params);
        } else if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        // null is stored as DISABLED, which makes both touch handlers ignore events.
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        // Only one listener kind is kept; setting either one clears the other.
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** 刷新结束：收起头部/底部提示。 */
    public void onRefreshComplete() {
        mRefreshing = false;
        mIsBeingDragged = false;
        // Hides the tip on the side of the last pull; the opposite tip is already hidden.
        showPull(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Returning true once a drag has started takes the rest of the gesture from the child and
        // sends it to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 子 View 没接住 DOWN 时（如空的 ScrollView）由这里接住
                if ((mMode.permitsPullFromStart() && isReadyForPullStart())
                        || (mMode.permitsPullFromEnd() && isReadyForPullEnd())) {
                    mInitialY = y;
                    mIsBeingDragged = false;
                    return true;
                }
                // Otherwise the DOWN is left unhandled, so no further events of this gesture reach
                // this view.
                return false;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(y);
                if (mIsBeingDragged) {
                    // Distance is measured from where the drag began and is positive in the pull
                    // direction. Moving back past that point keeps the tip at 0 rather than going
                    // negative.
                    float d = mFromStart ? y - mInitialY : mInitialY - y;
                    showPull((int) (Math.max(0, d) / FRICTION));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A cancel, or a release short of the threshold, collapses the tip without
                    // refreshing.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPull >= mThreshold) {
                        startRefreshing();
                    } else {
                        showPull(0);
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    private void checkStartDrag(float y) {
        if (mIsBeingDragged) {
            return;
        }
        // Moving down past the slop at a ready top starts a pull-down, and moving up past it at a
        // ready bottom starts a pull-up. mInitialY is then reset so the slop is not counted in the
        // pull.
        float dy = y - mInitialY;
        if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mFromStart = true;
        } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mFromStart = false;
        } else {
            return;
        }
        mIsBeingDragged = true;
        mInitialY = y;
    }

    private void startRefreshing() {
        mRefreshing = true;
        // Holds the tip at threshold height with the refreshing text until onRefreshComplete is
        // called.
        showPull(mThreshold);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mFromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** 按拉动距离显示提示；0 为收起。 */
    private void showPull(int pull) {
        mPull = pull;
        // The opposite tip is always hidden first, so switching direction never leaves both tips
        // showing.
        TextView tip = mFromStart ? mHeader : mFooter;
        TextView other = mFromStart ? mFooter : mHeader;
        other.setVisibility(View.GONE);
        if (pull <= 0) {
            tip.setVisibility(View.GONE);
            return;
        }
        // Text priority is: refreshing first, then past the threshold (release to refresh), then
        // the plain pull hint for that direction.
        if (mRefreshing) {
            tip.setText(mFromStart ? "正在刷新..." : "正在加载...");
        } else if (pull >= mThreshold) {
            tip.setText("松开立即刷新");
        } else {
            tip.setText(mFromStart ? "下拉刷新" : "上拉加载更多");
        }
        // The height is set directly in pixels on the existing layout params, and requestLayout
        // applies it.
        tip.getLayoutParams().height = pull;
        tip.setVisibility(View.VISIBLE);
        tip.requestLayout();
    }
}
