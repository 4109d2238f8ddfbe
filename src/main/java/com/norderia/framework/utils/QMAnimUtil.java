/*
 * View animation helpers: a repeating grow-from-nothing scale animation with its matching stop,
 * and a one-shot entrance animation loaded from the qm_show resource.
 */
package com.norderia.framework.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.norderia.framework.R;

public class QMAnimUtil {
	/**
	 * 缩放
	 * 
	 * @param view
	 * @param duration
	 */
	public static void startScaleAanim(View view, long duration) {
		// Both axes scale from 0 to full size around the top-left corner, since no pivot is given;
		// with 100 repeats it runs 101 times duration unless stopScaleAanim clears it first.
		ScaleAnimation anim = new ScaleAnimation(0f, 1.0f, 0f, 1.0f);
		anim.setDuration(duration);
		anim.setRepeatCount(100);
		view.setAnimation(anim);
		anim.startNow();
	}

	public static void stopScaleAanim(View view) {
		view.clearAnimation();
	}

	/**
	 * 设定带动画的view显示
	 * 
	 * @param ctx
	 * @param view
	 *            要显示的view对象
	 */
	public static void showViewWithAnim(Context ctx, View view) {
		Animation mPushRightInAnimation = AnimationUtils.loadAnimation(ctx,
				R.anim.qm_show);
		view.startAnimation(mPushRightInAnimation);
	}
}
