/*
 * Adds no behavior of its own: both constructors pass straight to TextView, so it measures and
 * draws exactly as a plain TextView.
 */
package com.norderia.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 回复列表中显示“昵称: 内容”富文本的 TextView。
 */
public class TextViewOnMeasure extends TextView {

    public TextViewOnMeasure(Context context) {
        super(context);
    }

    public TextViewOnMeasure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
