/*
 * Animates three images as a loading indicator, lighting one image at a time in turn. A handler
 * message with what 0 moves the highlight every delayTime milliseconds and schedules the next
 * step. Making the view visible starts the cycle and hiding it stops it. Detaching pauses the
 * cycle and remembers whether it was running, and reattaching resumes it if the view is visible.
 */
package com.norderia.framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norderia.framework.R;

public class QMTurnsImageView extends LinearLayout{
	private Context context;
	private ImageView turnsImageview0;
	private ImageView turnsImageview1;
	private ImageView turnsImageview2;
	/**
	 * Read from the android:src attribute. When present, it is shown on the first image until the
	 * first animation step replaces it.
	 */
	private int drawableId;
	
	/**
	 * Grows by one each step and is reduced modulo 3 to pick the image. It is reset to 0 whenever
	 * the visibility changes.
	 */
	private int currentIndex = 0; // index of the highlighted image
	private int delayTime = 200; //延时
	/**
	 * Set in onDetachedFromWindow if a step was pending, and cleared after the next attach.
	 */
	private boolean resumeOnAttach = false;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Clearing other pending steps before scheduling one keeps a single chain running.
				// For example, two VISIBLE calls queue two messages, but the first one handled
				// removes the second.
				mHandler.removeMessages(0);
				// With currentIndex 4, 4 % 3 = 1, so the middle image is lit.
				refreshImageView(currentIndex%3);
				currentIndex ++;
				mHandler.sendEmptyMessageDelayed(0, delayTime);
				break;
			}
		}
	};
	
	public QMTurnsImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initView(context,attrs);
	}
	
	/**
	 * Lights the image at index and resets the other two to the default drawable. Any index other
	 * than 0, 1 or 2 changes nothing.
	 */
	private void refreshImageView(int index){
		switch (index) {
		case 0:
			turnsImageview0.setImageResource(R.drawable.qm_turns_imageicon);
			turnsImageview1.setImageResource(R.drawable.qm_turns_imageicon_default);
			turnsImageview2.setImageResource(R.drawable.qm_turns_imageicon_default);
			break;
		case 1:
			turnsImageview0.setImageResource(R.drawable.qm_turns_imageicon_default);
			turnsImageview1.setImageResource(R.drawable.qm_turns_imageicon);
			turnsImageview2.setImageResource(R.drawable.qm_turns_imageicon_default);
			break;
		case 2:
			turnsImageview0.setImageResource(R.drawable.qm_turns_imageicon_default);
			turnsImageview1.setImageResource(R.drawable.qm_turns_imageicon_default);
			turnsImageview2.setImageResource(R.drawable.qm_turns_imageicon);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			currentIndex = 0;
			// The first step comes after one delay, so showing the view lights an image after 200
			// ms and not at once.
			mHandler.sendEmptyMessageDelayed(0, delayTime);
		}else {
			currentIndex = 0;
			mHandler.removeMessages(0);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Checked before the removal, because afterwards no step would be pending.
		resumeOnAttach = mHandler.hasMessages(0);
		mHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes only if the cycle was running at detach and the view is still visible.
		if (resumeOnAttach && getVisibility() == View.VISIBLE) {
			mHandler.sendEmptyMessageDelayed(0, delayTime);
		}
		resumeOnAttach = false;
	}
	
	private void initView(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		setWeightSum(1.0f);
		LayoutInflater.from(context).inflate(R.layout.qm_truns_imageview, this, true);
		turnsImageview0 = (ImageView) findViewById(R.id.id_qm_turns_imageview_0);
		turnsImageview1 = (ImageView) findViewById(R.id.id_qm_turns_imageview_1);
		turnsImageview2 = (ImageView) findViewById(R.id.id_qm_turns_imageview_2);
		
		if (attrs != null) {
			// Reads android:src through the QMCheckboxView styleable. The typed array has to be
			// recycled once it has been read.
			TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.QMCheckboxView);
			drawableId = a.getResourceId(R.styleable.QMCheckboxView_android_src, -1);
			if(drawableId != -1)
				turnsImageview0.setImageResource(drawableId);
			a.recycle();

		}
		
	}
	public  interface IQMCheckBoxClickListener{
		public  void onQMCheckBoxClieked(String groupId,String viewid);
	}
}
