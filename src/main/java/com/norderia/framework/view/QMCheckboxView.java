/*
 * A tappable row of an image and a label that acts as a checkbox, reporting clicks together with a
 * group id and a view id. XML attributes can set its text, colour, image and text size. In default
 * mode, a click only turns the box on, and the listener fires only on that change. In multi mode,
 * each click flips the state and always fires the listener. The image shows checkedDrawableId or
 * normalDrawableId to match isChecked.
 */
package com.norderia.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norderia.framework.R;

/**
 * QMCheckboxView 强调的是一种选择行为的唯一性
 * 在一个选择器中，有两种选择行为：单选和多选
 * 单选：需要用户先选中其中的一个选择列，然后再选中其他的选择器时，原来的那个选择列就会自动变成非选中的状态
 * 多选：用户可以选中一个范围的选择列
 */

public class QMCheckboxView extends LinearLayout {

	/**
	 * Read from XML attributes; -1 marks an absent resource id.
	 */
	private int drawableId, textSizeResId, textColor;
	/**
	 * These defaults let setChecked swap images without a call to the setters.
	 */
	private int normalDrawableId = R.drawable.icon_checkbox_unchecked;
	private int checkedDrawableId = R.drawable.qm_icon_checkbox_checked;
	private CharSequence textString;
	protected Context context;
	protected boolean isChecked = false;
	private TextView cbTextView;
	private ImageView cbImageview;
	/**
	 * Both ids default to empty strings and are passed unchanged to the listener.
	 */
	protected String groupId = "", viewId = "";
	/**
	 * True selects single mode in setClickListener; false selects toggling multi mode.
	 */
	protected boolean isDefault = true;
	public IQMCheckBoxClickListener qmCheckBoxClickListener;

	public QMCheckboxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context, attrs);
	}

	/**
	 * An empty or null value updates textString but keeps the text already shown, which getText
	 * still returns.
	 */
	public void setText(CharSequence textValue) {
		textString = textValue;
		if (!TextUtils.isEmpty(textString)) {
			cbTextView.setText(textString);
		}
	}

	public String getText() {
		return cbTextView.getText().toString();
	}

	public void setColor(int color) {
		cbTextView.setTextColor(color);
	}

	public void setGroupIdAndViewId(String gId, String vId) {
		groupId = gId;
		viewId = vId;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getViewId() {
		return viewId;
	}

	/**
	 * 设置控件点击接口
	 * 
	 * @param listener
	 *            接口
	 */
	public void setIQMCheckBoxClickListener(IQMCheckBoxClickListener listener) {
		qmCheckBoxClickListener = listener;
	}

	/**
	 * 设置非选中的图片资源
	 * 
	 * @param drawableId
	 */
	public void setNormalImageSrc(int drawableId) {
		// The shown image does not change until the next setChecked call.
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
		// A non-positive id, for example 0 passed to setNormalImageSrc, leaves the image
		// untouched.
		if (checkedDrawableId > 0 && normalDrawableId > 0) {
			cbImageview.setImageResource(isChecked ? checkedDrawableId
					: normalDrawableId);
		}
	}

	/**
	 * 默认情况下，是单项选择的。 如果在该view的点击监听中去设置为默认情况，则该view可单独选中。 如果设置为其他值，该view为多选。
	 * 
	 * @param isDefault
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setQMCheckboxGravity(int gravity) {
		setGravity(gravity);
	}
	
	public void setUnderLine() {
		cbTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	private void initView(Context context, AttributeSet attrs) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.qm_checkbox, this, true);

		cbTextView = (TextView) findViewById(R.id.id_qm_checkbox_textview);
		cbImageview = (ImageView) findViewById(R.id.id_qm_checkbox_imageview);

		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.QMCheckboxView);
			textColor = typedArray.getColor(
					R.styleable.QMCheckboxView_android_textColor, -1);
			drawableId = typedArray.getResourceId(
					R.styleable.QMCheckboxView_android_src, -1);
			textString = typedArray
					.getString(R.styleable.QMCheckboxView_android_text);
			textSizeResId = typedArray.getResourceId(
					R.styleable.QMCheckboxView_android_textSize, -1);
			if (!TextUtils.isEmpty(textString)) {
				cbTextView.setText(textString);
			}
			// hasValue is needed because the -1 default is also white.
			if (typedArray.hasValue(R.styleable.QMCheckboxView_android_textColor)) {
				cbTextView.setTextColor(textColor);
			}
			if (drawableId != -1) {
				cbImageview.setImageResource(drawableId);
			}
			if (textSizeResId != -1) {
				// getDimension returns pixels, hence COMPLEX_UNIT_PX.
				cbTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeResId));
			}
			typedArray.recycle();
		}
		// The whole row is the click target, not just the image.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setClickListener();
			}
		});
	}

	public void setClickListener() {
		// In single mode, clicking a box that is already checked does nothing and sends no
		// callback. Unchecking other boxes in the group is left to the listener through
		// setChecked(false).
		if (isDefault) {
			// 单项选择
			if (!isChecked) {
				setChecked(true);
				if (qmCheckBoxClickListener != null) {
					qmCheckBoxClickListener.onQMCheckBoxClieked(groupId, viewId);
				}
			}
		} else {
			// 多选
			setChecked(isChecked ? false : true);
			if (qmCheckBoxClickListener != null) {
				qmCheckBoxClickListener.onQMCheckBoxClieked(groupId, viewId);
			}
		}
	}

	/**
	 * Receives the group id and view id set through setGroupIdAndViewId.
	 */
	public interface IQMCheckBoxClickListener {
		/**
		 * 当控件被点击后，调用
		 * 
		 * @param groupId
		 *            ：标识为同一组
		 * @param viewId
		 *            ：标识唯一性的ID
		 */
		public void onQMCheckBoxClieked(String groupId, String viewId);
	}
}
