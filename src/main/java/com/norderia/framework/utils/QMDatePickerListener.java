/*
 * Callback that receives the year, month and day picked in a date dialog.
 */
package com.norderia.framework.utils;

public interface QMDatePickerListener{
	public void onDatePicker(int year,int month,int day);
}
