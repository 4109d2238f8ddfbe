package com.norderia.framework.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class QMDipUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2pix(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
