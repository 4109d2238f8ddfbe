/*
 * Draws a rounded progress track with six milestone ticks at 7, 15, 21, 30, 60 and 100 percent of
 * the track length, each with an image beneath it. Once the fill reaches a milestone, its image is
 * swapped for a selected version. onMeasure derives the track length and milestone positions from
 * the view width and recomputes the fill from the stored progress, so setProgress called before
 * layout still takes effect. onDraw paints the track, the ticks and the unselected images, then
 * the fill, whose shape depends on how far it reaches into the rounded ends.
 */
package com.norderia.userclient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norderia.framework.utils.QMDipUtil;
import com.norderia.framework.utils.QMLog;
import com.norderia.userclient.R;

import java.util.ArrayList;

public class HorizontalProgress extends View {

	private int mRadius; // 圆的半径/圆角矩形的角
	private Paint mPaint;// 未键入时现实的颜色画笔
	private int mProgressWidth;// 进度条的宽度
	private int mProgressHeight;// 进度条的高度
	private float mCurrentWidth;// 当前进度的值
	private Paint mPregressPaint;// 填入时画笔的颜色

	/**
	 * Progress is treated as a percentage of this maximum.
	 */
	private static final float sMaxValue = 100;// 当前进度的最大值
	private float rectWidth, rectHeight;// 每个矩形的宽高
	private int imageTop;// 每个底图距离顶部的距离
	private int rectTop;// 每个矩形距离顶部的距离
	private int mBitmapWidth;// 每个底图宽度
	private int width_7;// 每个底图布局左边距
	private int width_15;// 每个底图布局左边距
	private int width_21;// 每个底图布局左边距
	private int width_30;// 每个底图布局左边距
	private int width_60;// 每个底图布局左边距
	private int width_100;// 每个底图布局左边距
	private Context context;
	private Bitmap bitmap;
	/**
	 * The six milestone x positions, rebuilt on every measure.
	 */
	private ArrayList<Float> left;//保存所有的点所在的位置
	private String TAG="progress";
	/**
	 * Last positive value passed to setProgress; onMeasure turns it back into a fill width.
	 */
	private int mProgress;// 已设置的进度值

	public HorizontalProgress(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public HorizontalProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public HorizontalProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public void initView() {
		// Sizes are given in dp and converted to pixels for this display.
		rectWidth = QMDipUtil.dip2pix(context, 2);
		rectHeight = QMDipUtil.dip2pix(context, 5);
		imageTop = QMDipUtil.dip2pix(context, 15);
		rectTop = QMDipUtil.dip2pix(context, 8);
		mProgressHeight = QMDipUtil.dip2pix(context, 4);

		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.color_dbdcdd));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(1);
		mPaint.setAntiAlias(true);

		mPregressPaint = new Paint();
		mPregressPaint.setColor(getResources().getColor(R.color.color_4bc6d5));
		mPregressPaint.setStyle(Paint.Style.FILL);
		mPregressPaint.setStrokeWidth(1);
		mPregressPaint.setAntiAlias(true);
		// Half the bar height, so both ends of the track are semicircles.
		mRadius = mProgressHeight / 2;
		left = new ArrayList<Float>();
	}

	boolean initBoolean = true;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 动态获取进度条总宽度
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.progress_71);

			// The width of progress_71 is used to center all six milestone images.
			mBitmapWidth = bitmap.getWidth();
			// Example: measured width 400 and bitmap width 40 give a track of 380. width_60 is
			// then 228 - 20 = 208, and width_100 is 360, so the last image ends at the view's
			// right edge.
			mProgressWidth = getMeasuredWidth() - mBitmapWidth / 2;// 最大宽度
			// 阶段距离0的长度
			width_7 = (int) (mProgressWidth * 0.07 - mBitmapWidth / 2);
			width_15 = (int) (mProgressWidth * 0.15 - mBitmapWidth / 2);
			width_21 = (int) (mProgressWidth * 0.21 - mBitmapWidth / 2);
			width_30 = (int) (mProgressWidth * 0.3 - mBitmapWidth / 2);
			width_60 = (int) (mProgressWidth * 0.6 - mBitmapWidth / 2);
			width_100 = mProgressWidth - mBitmapWidth / 2;

			// 按已设置的进度重新计算当前进度
			mCurrentWidth = mProgress >= sMaxValue ? mProgressWidth
					: mProgressWidth * (mProgress / sMaxValue);

		// 每次测量都重新计算点的位置
		left.clear();
		left.add((float) (mProgressWidth * 0.07));
		left.add((float) (mProgressWidth * 0.15));
		left.add((float) (mProgressWidth * 0.21));
		left.add((float) (mProgressWidth * 0.3));
		left.add((float) (mProgressWidth * 0.6));
		left.add((float) (mProgressWidth * 1));
		// The height fits the images below the ticks; the width is taken straight from the spec.
		int height = imageTop + bitmap.getHeight() + mProgressHeight;
		setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
				height);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 画未键入进度显示
		// 左半圆
		canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
		// 中间填充矩形
		canvas.drawRect(new RectF(mRadius, 0, mProgressWidth - mRadius,
				mProgressHeight), mPaint);
		// 右半圆
		canvas.drawCircle(mProgressWidth - mRadius, mRadius, mRadius, mPaint);

		// 画每个点上的矩形
		for (int i = 0;i<left.size(); i++) {
			float f =  left.get(i).floatValue();
			RectF mRectF = new RectF(f - rectWidth / 2, rectTop, rectWidth
					/ 2 + f, rectTop + rectHeight);
			canvas.drawRect(mRectF, mPaint);

			// All six unselected images are drawn first; drawPressImage paints selected ones over
			// them.
			canvasPicture(canvas, i, false);
		}
		// A fill inside the left cap is drawn as a segment whose angle is proportional to the
		// fill. Example: radius 6 and fill 3 give 90 degrees, swept from 135. This branch does not
		// call drawPressImage. A fill of zero, or exactly mProgressWidth - mRadius, matches no
		// branch and draws no fill.
		if (mCurrentWidth > 0 && mCurrentWidth <= mRadius) {
			// 画键入进度
			RectF oval1 = new RectF(0, 0, mRadius * 2, mRadius * 2);
			float angle = 180 * mCurrentWidth / mRadius;
			canvas.drawArc(oval1, 180 - angle / 2, angle, false,
					mPregressPaint);
		} else if (mCurrentWidth > mRadius
				&& mCurrentWidth < mProgressWidth - mRadius) {
			// 画键入进度
			// 左半圆
			RectF oval1 = new RectF(0, 0, mRadius * 2, mRadius * 2);
			// Sweeps from 90 to 270 degrees, filling the left semicircle.
			canvas.drawArc(oval1, 90, 180, false, mPregressPaint);
			// 进度条矩形
			RectF rect1 = new RectF(mRadius, 0, mCurrentWidth, mRadius * 2);
			canvas.drawRect(rect1, mPregressPaint);
			drawPressImage(canvas);
		} else if (mCurrentWidth > mProgressWidth - mRadius) {
			Path total = new Path();
			// 左半圆
			total.addCircle(mRadius, mRadius, mRadius, Path.Direction.CW);
			// 中间矩形
			total.addRect(new RectF(mRadius, 0, mProgressWidth - mRadius,
					mProgressHeight), Path.Direction.CW);
			// 右半圆
			total.addCircle(mProgressWidth - mRadius, mRadius, mRadius,
					Path.Direction.CW);
			// 去掉右端未填满的部分
			Path end = new Path();
			RectF rect_right = new RectF(mProgressWidth - mRadius * 2, 0,
					mProgressWidth, mProgressHeight);

			// The unfilled tail is cut from the right cap as a segment centered on 0 degrees.
			// Example: radius 6 with 3 px left gives 90 degrees, from -45. Path.op requires API
			// level 19 or later.
			float angle = 180 * (mProgressWidth - mCurrentWidth) / mRadius;
			end.addArc(rect_right, -angle / 2, angle);
			total.op(end, Path.Op.DIFFERENCE);
			canvas.drawPath(total, mPregressPaint);

			drawPressImage(canvas);

		}
	}

	/** 画键入到那个进度后显示的图 */
	public void drawPressImage(Canvas canvas) {
		// Draws the selected image for every milestone the fill has reached or passed.
		for (int i = 0; i < left.size(); i++) {
			float curr = left.get(i).floatValue();
			if (mCurrentWidth >= curr) {
				canvasPicture(canvas, i, true);
			}
		}
	}

	/**
	 * Maps a milestone index to its pair of drawables and its left offset. It decodes the resource
	 * on every call, and indexes outside 0 to 5 draw nothing.
	 */
	private void canvasPicture(Canvas canvas, int i, boolean selected) {
		switch (i) {
		case 0:
			if (selected) {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.progress_71);
			} else {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.progress_72);
			}
			canvas.drawBitmap(bitmap, width_7, imageTop, mPaint);

			break;
		case 1:
			if (selected) {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.progress_151);
			} else {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.progress_152);
			}
			canvas.drawBitmap(bitmap, width_15, imageTop, mPaint);

			break;
		case 2:
			if (selected) {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.progress_211);
			} else {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.progress_212);
			}
			canvas.drawBitmap(bitmap, width_21, imageTop, mPaint);

			break;
		case 3:
			if (selected) {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.progress_301);
			} else {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.progress_302);
			}
			canvas.drawBitmap(bitmap, width_30, imageTop, mPaint);

			break;
		case 4:
			if (selected) {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.progress_601);
			} else {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.progress_602);
			}
			canvas.drawBitmap(bitmap, width_60, imageTop, mPaint);

			break;
		case 5:
			if (selected) {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.progress_1001);
			} else {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.progress_1002);
			}
			canvas.drawBitmap(bitmap, width_100, imageTop, mPaint);

			break;

		default:
			break;
		}
	}

	/** 设置进度 */
	public void setProgress(int currentProgress) {
		// Zero or negative values are ignored, so the previous progress stays in place.
		if (currentProgress > 0) {
			mProgress = currentProgress;
		}
		// 进度为0或尚未测量时不更新
		if (currentProgress > 0 && mProgressWidth > 0) {
			// Dividing by the float maximum keeps the fraction. Example: a track of 380 at
			// progress 50 gives 190.
			mCurrentWidth = mProgressWidth * (currentProgress / sMaxValue);
			// 超过最大值时按最大值处理
			if(currentProgress>=sMaxValue){
				mCurrentWidth = mProgressWidth ;
			}

			QMLog.log_e(TAG, "progress:"+mProgressWidth+"---current:"+mCurrentWidth);
			
			// Only redraws once the view has been measured; before that, onMeasure applies
			// mProgress instead.
			invalidate();
		}
		
	}



}
