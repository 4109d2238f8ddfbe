/*
 * A numeric stepper: a TextView holds the value, and the sub and add images lower or raise it by
 * 1, or by 0.5 after setHalfType. Each press clamps the result to the range -5 to 5.
 * enableOperation gates both buttons. XML attributes can set the text colour, the two button
 * images and the text size. A checked flag can swap the sub image between two drawables, and the
 * value is read and written as text.
 */
package com.norderia.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderia.framework.R;

public class QMAddAndSubView extends RelativeLayout implements View.OnClickListener {
	private boolean isChecked = false;
	private Context context;
	private TextView cbTextView;
	private ImageView subImageview;
	private ImageView addImageview;
	private RelativeLayout cbRootView;
	/**
	 * These are filled from XML attributes in initView, where -1 marks an absent resource.
	 * normalDrawableId and checkedDrawableId start at 0, so no image swap happens until both are
	 * set positive.
	 */
	private int textSizeResId, textColor, normalDrawableId,
			checkedDrawableId, leftDrawableId, rightDrawableId;
	private String textString;

	/**
	 * Selects the step size: intType gives 1 and halfIntType gives 0.5. The constructor sets
	 * intType, and only setHalfType changes it.
	 */
	private int type;
	private final int intType = 0;
	private final int halfIntType = 1;
	/**
	 * When false, both buttons ignore clicks. setValue still changes the text.
	 */
	private boolean enableOperation;



	public QMAddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		enableOperation=true;
		this.context = context;
		this.type = intType;
		initView(context, attrs);
	}

	public void setHalfType() {
		this.type = halfIntType;
	}

	public void setOperationEnable(boolean enable){
		enableOperation = enable;
	}

	/**
	 * Parses the shown text, so "2.5" gives 2.5; text that does not parse yields 0.
	 */
	public double getValue() {
		double res = 0;
		try {
			res = Double.valueOf(cbTextView.getText().toString());
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Writes String.valueOf(value), so 3 shows as "3.0". No clamp is applied here, unlike the
	 * button presses.
	 */
	public void setValue(double value) {
		cbTextView.setText(String.valueOf(value));
	}

	/**
	 * 设置非选中的图片资源
	 * 
	 * @param drawableId
	 */
	public void setNormalImageSrc(int drawableId) {
		this.normalDrawableId = drawableId;
	}

	/**
	 * 设置选中的图片资源
	 * 
	 * @param drawableId
	 */
	public void setCheckedImageSrc(int drawableId) {
		this.checkedDrawableId = drawableId;
	}

	/**
	 * 设置选中状态
	 * 
	 * @param status
	 */
	public void setChecked(boolean status) {
		this.isChecked = status;
		changeCheckBoxImage();
	}

	/**
	 * 获取该对象选中状态
	 * 
	 * @return 选中状态
	 */
	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * 选中和非选中状态的切换
	 */
	private void changeCheckBoxImage() {
		// Only the sub image is swapped, and only when both drawable ids are positive.
		if (checkedDrawableId > 0 && normalDrawableId > 0) {
			subImageview.setImageResource(isChecked ? checkedDrawableId
					: normalDrawableId);
		}
	}

	@Override
	public void onClick(View v) {
	}

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.qm_add_and_sub, this, true);

		cbRootView = (RelativeLayout) findViewById(R.id.id_qm_checkbox);

		cbTextView = (TextView) findViewById(R.id.id_qm_add_and_sub_textview);
		// Starting at "0" gives the first button press a number to parse. Later values appear in
		// double form such as "1.0".
		cbTextView.setText("0");
		
		subImageview = (ImageView) findViewById(R.id.id_qm_sub_imageview);
		subImageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(enableOperation) {
					double value = 0;
					if (type == intType) {
						value = Double.valueOf(cbTextView.getText().toString()) - 1;
					} else if (type == halfIntType) {
						value = Double.valueOf(cbTextView.getText().toString()) - 0.5;
					}
					// Clamps at the lower bound: from -4.5 in int mode, -5.5 becomes -5.
					cbTextView.setText(String.valueOf(value < -5 ? -5 : value));
				}
			}
		});
		
		addImageview = (ImageView) findViewById(R.id.id_qm_add_imageview);
		addImageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (enableOperation) {
					double value = 0;
					if (type == intType) {
						value = Double.valueOf(cbTextView.getText().toString()) + 1;
					} else if (type == halfIntType) {
						value = Double.valueOf(cbTextView.getText().toString()) + 0.5;
					}
					// Clamps at the upper bound: from 4.5 in int mode, 5.5 becomes 5.
					cbTextView.setText(String.valueOf(value > 5 ? 5 : value));
				}
			}
		});
		
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.QMAddAndSubView);
			textColor = typedArray.getColor(
					R.styleable.QMAddAndSubView_android_textColor, -1);
			leftDrawableId = typedArray.getResourceId(
					R.styleable.QMAddAndSubView_qmAddAndSubViewLeftImg, -1);
			rightDrawableId = typedArray.getResourceId(
					R.styleable.QMAddAndSubView_qmAddAndSubViewRightImg, -1);
			textString = typedArray
					.getString(R.styleable.QMAddAndSubView_android_text);
			textSizeResId = typedArray.getResourceId(
					R.styleable.QMAddAndSubView_android_textSize, -1);

			// hasValue is checked because the -1 default equals the colour white, so the default
			// alone cannot show that the attribute is missing.
			if (typedArray.hasValue(R.styleable.QMAddAndSubView_android_textColor)) {
				cbTextView.setTextColor(textColor);
			}
			// The right image is applied only when a left image was given.
			if (leftDrawableId != -1) {
				subImageview.setImageResource(leftDrawableId);
				addImageview.setImageResource(rightDrawableId);
			}
			if (textSizeResId != -1) {
				// getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from
				// being scaled a second time.
				cbTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeResId));
			}
			typedArray.recycle();
		}

	}
}
