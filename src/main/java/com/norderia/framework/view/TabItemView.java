/*
 * Builds a tab cell in code: a TextView carrying the label and top icon, with a small red oval dot
 * pinned to its top-right corner. Both sit inside an inner wrap-content frame centred in this
 * view. Initial text, color, size and icon come from the XML attributes. Later calls change the
 * label, swap color and icon from resource ids, or show and hide the dot.
 */
package com.norderia.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 底部标签项：图标在上、文字在下，右上角可显示红色新消息小圆点。
 * XML 中可用 android:text、android:textColor、android:textSize、android:drawableTop 设初值。
 */
public class TabItemView extends FrameLayout {

    // 须按 id 升序：textSize, textColor, text, drawableTop
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor,
            android.R.attr.text, android.R.attr.drawableTop};

    private final TextView mTextView;
    private final View mTipView;

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner frame wraps only the label and icon, so the dot's top-right gravity places it
        // on that box rather than on the corner of the whole tab.
        FrameLayout content = new FrameLayout(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(12);
        mTextView.setCompoundDrawablePadding(dp(2));
        content.addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mTipView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mTipView.setBackgroundDrawable(dot);
        mTipView.setVisibility(View.GONE);
        content.addView(mTipView, new LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.RIGHT));
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            if (a.hasValue(0)) {
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
            }
            if (a.hasValue(1)) {
                mTextView.setTextColor(a.getColorStateList(1));
            }
            // Text and top icon are always applied, so a missing attribute sets null and leaves
            // that part blank. Size and color keep their defaults unless given.
            mTextView.setText(a.getText(2));
            mTextView.setCompoundDrawablesWithIntrinsicBounds(null, a.getDrawable(3), null, null);
            a.recycle();
        }
    }

    /**
     * Converts dp to pixels, rounded to nearest; for example, 3 dp at density 1.5 gives 4.5 + 0.5,
     * which becomes 5.
     */
    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    public void addNewMessageTip() {
        mTipView.setVisibility(View.VISIBLE);
    }

    public void removeNewMessageTip() {
        mTipView.setVisibility(View.GONE);
    }

    public void setTextColorAndTopIcon(Context context, int colorRes, int drawableRes) {
        mTextView.setTextColor(context.getResources().getColor(colorRes));
        mTextView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }
}
