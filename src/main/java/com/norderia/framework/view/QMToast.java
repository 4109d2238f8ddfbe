package com.norderia.framework.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Thin static wrappers around Android's Toast. The showText overloads create and show a toast in
 * one call and stop any exception from spreading.
 */
public class QMToast {

	public static Toast makeText(Context context, int resid, int duration) {
		return Toast.makeText(context, resid, duration);
	}

	public static Toast makeText(Context context, String text, int duration) {
		return Toast.makeText(context, text, duration);
	}
	
	
	public static void showText(final Context context, final String text,final int duration) {
		// Any exception raised while creating or showing the toast is printed and dropped, so the
		// caller continues.
		try {
			QMToast.makeText(context, text, duration).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void showText(final Context context, final int resId,final int duration) {
		try {
			QMToast.makeText(context, resId, duration).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
