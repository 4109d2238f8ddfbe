/*
 * Wraps a date text field and an icon in one relative layout inflated from qm_date_picker. Callers
 * read and write the field's text through getTextString and setTextString, and they can cap how
 * long it can be.
 */
package com.norderia.framework.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norderia.framework.R;

public class QMDatePickerView extends RelativeLayout
{
	private Context context;
	private EditText datePickerView;
	private ImageView datePickerImageView;
	private String textString;

	public QMDatePickerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initView(context, attrs);
	}

	public void setMaxLength(int maxLength)
	{
		// Values of 0 or less are ignored. Otherwise every existing input filter is replaced by
		// one length filter.
		if (datePickerView != null && maxLength > 0)
		{
			InputFilter[] filters =
			{ new InputFilter.LengthFilter(maxLength) };
			datePickerView.setFilters(filters);
		}
	}

	public String getTextString()
	{
		// Reads the field's text directly, so it reflects whatever the user typed.
		return datePickerView.getText().toString();

	}

	public void setTextString(String textString)
	{
		datePickerView.setText(textString);

	}

	private void initView(Context context, AttributeSet attrs)
	{
		// The layout is attached to this view, so the lookups below find its children.
		LayoutInflater.from(context).inflate(R.layout.qm_date_picker, this, true);
		datePickerView = (EditText) this.findViewById(R.id.id_qm_datepicker_textview);
		datePickerImageView = (ImageView) findViewById(R.id.id_qm_datepicker_imageview);
	}
}
