/*
 * Draws itself as a pill-shaped button with a styled background color and centered text. A click
 * switches it to a shrink animation that narrows the pill toward its center over duration/100
 * frames, then calls the ClickListener. refrehView, which setText also calls, returns it to the
 * static pill. Three custom attributes are read by position: the duration (default 500), the
 * background color (default red) and the text.
 */
package com.norderia.userclient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norderia.userclient.R;

public class AnimaTextView extends TextView {
	private int duration;
	private String text;
	private RectF oval;
	private Paint p;
	/**
	 * True from a click until refrehView; it makes onDraw choose the animation instead of the
	 * static pill.
	 */
	private boolean flag = false;
	/**
	 * Counts the animation frames drawn since the click.
	 */
	private int count = 0;
	private int backgroundColor;
	private int textColor;
	private ClickListener listener;

	public void setClickListenr(ClickListener listener) {
		this.listener = listener;
	}

	public interface ClickListener {
		public void click();
	}

	/**
	 * The chained constructors already call initView, so this constructor runs it twice; each run
	 * replaces the Paint and the click handler.
	 */
	public AnimaTextView(Context context) {
		this(context, null);
		initView();
	}

	public AnimaTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView();
	}

	public AnimaTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.animaTextView);
		duration = ta.getInt(0, 500);
		backgroundColor = ta.getColor(1, Color.RED);
		text = ta.getString(2);
		if (text == null) {
			text = "";
		}
		initView();
	}

	private void initView() {
		p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(false);
		// The text color is captured once here; later color changes on the TextView are not picked
		// up by onDraw.
		textColor = getCurrentTextColor();
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flag = true;
				AnimaTextView.this.invalidate();
				if (listener != null) {
					listener.click();
				}
			}
		});
	}

	/**
	 * A String argument resolves to this overload rather than TextView's setText(CharSequence). It
	 * changes only the text that onDraw paints, not the TextView's own text.
	 */
	public void setText(String str) {
		text = str;
		refrehView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (flag) {
			scaleAnimation(canvas);
		} else {
			p.setColor(backgroundColor);
			oval = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
			canvas.drawRoundRect(oval, getMeasuredHeight() / 2,
					getMeasuredHeight() / 2, p);
			p.setColor(textColor);
			p.setTextSize(getTextSize());
			p.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fontMetrics = p.getFontMetrics();
			float fontHeight = fontMetrics.bottom - fontMetrics.top;
			// Centers the font box vertically. Example: height 100, top -30, bottom 10 gives
			// fontHeight 40 and baseline 100 - 30 - 10 = 60.
			float textBaseY = getMeasuredHeight() - (getMeasuredHeight() - fontHeight)
					/ 2 - fontMetrics.bottom;
			canvas.drawText(text, (float) (getWidth() / 2),
					textBaseY, p);
		}
	}

	public void refrehView() {
		count = 0;
		flag = false;
		invalidate();
	}

	/**
	 * 缩放动画
	 */
	private void scaleAnimation(Canvas canvas) {
		// Example: width 300, height 100, duration 500 give cha 200 and shang 5. Each frame insets
		// both sides by 200 / 5 / 2 = 20 px, so frame 5 spans 100 to 200, a 100-wide circle.
		int cha = getWidth() - getHeight();
		int shang = duration / 100;
		count++;
		if (count <= shang) {
			p.setColor(backgroundColor);
			oval = new RectF(cha / shang / 2 * count + 0, 0,
					getWidth() - (float) cha / shang / 2 * count, getHeight());
			canvas.drawRoundRect(oval, getHeight() / 2, getHeight() / 2, p);
			canvas.drawText("", (float) (getWidth() / 2),
					(float) (getHeight() / 2), p);
			// Frames advance once per redraw, with no clock. After the last frame, any further
			// redraw passes the count check and draws no pill until refrehView.
			if (shang != count) {
				invalidate();
			}
		}
	}

}
