/*
 * Inflates a ViewPager poster layout into this frame and, when asked, resizes the whole view to a
 * width-to-height ratio read from XML attributes.
 */
package com.norderia.userclient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norderia.userclient.R;

public class PosterView extends FrameLayout {

    private ViewPager viewPager;

    /**
     * Ratio parts. They stay -1 when the view is built in code without attributes, and then
     * resetSize does nothing.
     */
    private int widthScale = -1;
    private int heightScale = -1;

    public PosterView(Context context) {
        super(context);
        initView(context, null);
    }

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_poster, this, true);
        viewPager = (ViewPager) findViewById(R.id.id_poster_viewPager);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.posterViewAttr);
            // Indexes 0 and 1 of the posterViewAttr styleable; the defaults give a 5:2 ratio.
            widthScale = typedArray.getInt(0, 5);
            heightScale = typedArray.getInt(1, 2);

            typedArray.recycle();
        }
    }

    /**
     * 根据设置的宽度，对整个view设置宽高比
     */
    public void resetSize() {

        if (widthScale == -1 || heightScale == -1) {
            return;
        }
        // Call it after layout, because getWidth returns 0 before then and the view would get a
        // 0x0 size. Example: width 1000 at 5:2 gives height 2*1000/5 = 400; integer division drops
        // any remainder.
        int width = getWidth();
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(width, heightScale * width / widthScale);
        setLayoutParams(layoutParams);
    }


}
