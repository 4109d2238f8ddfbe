package com.norderia.framework.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/沉浸(透明状态栏)时adjustResize不起作用：弹出键盘时按可见区域调整内容高度
 */
public class QMWindowSoftInput {
    private final View mChildOfContent;
    private final ViewGroup.LayoutParams mLayoutParams;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new QMWindowSoftInput(activity);
    }

    private QMWindowSoftInput(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mLayoutParams = mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom;
        if (usableHeight == mUsableHeightPrevious || usableHeight <= 0) {
            return;
        }
        int fullHeight = mChildOfContent.getRootView().getHeight();
        // 可见区域比整屏少四分之一以上，认为键盘弹出
        mLayoutParams.height = fullHeight - usableHeight > fullHeight / 4
                ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        mChildOfContent.requestLayout();
        mUsableHeightPrevious = usableHeight;
    }
}
