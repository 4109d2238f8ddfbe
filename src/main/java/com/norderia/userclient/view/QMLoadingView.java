/*
 * Framework loading view with one extra setter that sets the background by resource id.
 */
package com.norderia.userclient.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 应用内的加载中视图，与框架的 QMLoadingView 相同，另可按资源 id 设背景（0 为清除）。
 */
public class QMLoadingView extends com.norderia.framework.view.QMLoadingView {

    public QMLoadingView(Context context) {
        super(context);
    }

    public QMLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackground(int resId) {
        // setBackgroundResource with 0 removes the background.
        setBackgroundResource(resId);
    }
}
