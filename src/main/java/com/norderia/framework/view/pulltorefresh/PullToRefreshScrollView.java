/*
 * Wraps a ScrollView as the refreshable view and reports pull readiness from its vertical scroll
 * offset: the start only at offset 0, the end once the offset covers the content height minus the
 * view height.
 */
package com.norderia.framework.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉刷新的 ScrollView；XML 中写在它里面的内容放进内部的 ScrollView。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView sv = getRefreshableView();
        View child = sv.getChildAt(0);
        // With no child there is nothing to scroll, so the end counts as reached; e.g. a 1500 px
        // child in a 600 px view is at the end once scrollY reaches 900.
        return child == null || sv.getScrollY() >= child.getHeight() - sv.getHeight();
    }
}
