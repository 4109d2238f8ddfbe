/*
 * Builds and shows dialogs through AlertDlgBuilder: each method inflates or takes a content view,
 * sets a title and two buttons, then calls create() and show() in that order. Every method except
 * showDatePicker returns the shown Dialog so the caller can dismiss it; showDatePicker instead
 * hands the chosen date to a QMDatePickerListener. Where a confirm/cancel pair is built here, the
 * confirm label goes in the negative slot and the cancel label in the positive slot. Methods that
 * test for a null Activity show nothing in that case, and those with a return value then return
 * null.
 */
package com.norderia.framework.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norderia.framework.R;
import com.norderia.framework.view.QMCommonDialog;
import com.norderia.framework.view.QMCommonDialog.AlertDlgBuilder;
import com.norderia.framework.view.QMCommonDialog.AlertDlgBuilder.QMCommonDialogInfo;
import com.norderia.framework.view.datepick.WheelMain;

/**
 * UI工具类
 * 
 */
public class QMDialogUtils {

	/**
	 * 显示时间选择器
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param listener
	 *            选择返回监听器
	 */
	public static void showDatePicker(Activity activity, int year, int month,
			int day, final QMDatePickerListener listener) {
		if (activity != null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			final View timepickerview = inflater.inflate(
					R.layout.qm_view_timepicker, null);
			final WheelMain wheelMain = new WheelMain(timepickerview, 1,
					activity);
			// The wheels are set to the given date before the dialog is built, so they open on it;
			// month and day values are passed through as given, with the last two arguments fixed
			// at 0.
			wheelMain.initDateTimePicker(year, month, day, 0, 0);
			AlertDlgBuilder build = new AlertDlgBuilder(activity);
			build.setView(timepickerview);
			build.setTitle("选择时间");
			// The confirm listener reads the wheels only at click time, so it reports whatever the
			// user last scrolled to; with a null listener the tap reports nothing.
			build.setNegativeButton("确认", new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onDatePicker(wheelMain.getYear(),
								wheelMain.getMonth(), wheelMain.getDay());
					}
				}
			});
			// Cancel has an empty listener, so nothing is reported to the caller.
			build.setPositiveButton("取消", new OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});
			Dialog dialog = build.create();
			dialog.show();
		}
	}

	/**
	 * 显示列表选择器
	 * 
	 * @param context
	 *            上下文
	 * @param listadapter
	 *            列表adapter
	 * @param dlgitemclicklistener
	 *            列表点击监听器
	 * @param pos
	 *            设置默认选中的position
	 * @return Dlg
	 */
	public static Dialog showCommonListviewDialog(Activity context,
			ListAdapter listadapter,
			QMCommonDialog.DlgItemClickListener dlgitemclicklistener,
			int choiceMode, int... pos) {
		AlertDlgBuilder build = new AlertDlgBuilder(context);
		// pos is varargs, so a caller may leave out a default selection and an empty array is
		// passed on.
		build.setListAdapter(listadapter, dlgitemclicklistener, choiceMode, pos);
		build.setItemAutoClose(true);
		build.setGravity(Gravity.CENTER);
		Dialog dialog = build.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 显示view指定位置的dialog
	 * 
	 * @param context
	 *            上下文
	 * @param mContentView
	 *            dialog内容view
	 * @param gravity
	 *            位置
	 * @return Dlg
	 */
	public static Dialog showCustomizedDialog(Activity context,
			View mContentView, int gravity,
			AlertDlgBuilder.QMCommonDialogInfo info) {
		// buile参数
		AlertDlgBuilder build = new AlertDlgBuilder(context);
		build.setView(mContentView);
		// With a null info only the content view is set, giving a dialog with no title and no
		// buttons.
		if (info != null) {
			build.setTitle(info._titleString);
			build.setNegativeButton(info._negativeString,
					info._negativeOnClickListener);
			build.setPositiveButton(info._positiveString,
					info._positiveOnClickListener);
		}
		Dialog dialog = build.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 显示电话确认对话框
	 * 
	 * @param activity
	 * @param gravity
	 * @param info
	 */
	public static Dialog showPhoneCallDialog(Activity activity, int gravity,
			AlertDlgBuilder.QMCommonDialogInfo info, String phoneNo) {
		// The number is only shown in the id_phone_value field; any dialing is left to the
		// listeners in info.
		View mContentView = LayoutInflater.from(activity).inflate(
				R.layout.qm_view_phone_call, null);
		TextView phoneView = (TextView) mContentView
				.findViewById(R.id.id_phone_value);
		phoneView.setText(phoneNo);
		// buile参数
		AlertDlgBuilder build = new AlertDlgBuilder(activity);
		build.setView(mContentView);
		if (info != null) {
			build.setTitle(info._titleString);
			build.setNegativeButton(info._negativeString,
					info._negativeOnClickListener);
			build.setPositiveButton(info._positiveString,
					info._positiveOnClickListener);
		}
		Dialog dialog = build.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 显示通用对话框
	 * 
	 * @param activity
	 * @param title
	 * @param descript
	 * @return
	 */
	public static Dialog showCommonDialog(Activity activity, String title,
			String descript, QMCommonDialogInfo info) {
		Dialog dialog = null;
		// A null activity skips all work and the method returns null.
		if (activity != null) {
			View mContentView = LayoutInflater.from(activity).inflate(
					R.layout.qm_view_common_dialog, null);
			TextView tipView = (TextView) mContentView
					.findViewById(R.id.id_common_tip);
			tipView.setText(descript);
			// buile参数
			AlertDlgBuilder build = new AlertDlgBuilder(activity);
			build.setView(mContentView);
			if (info != null) {
				// The title is applied only when info is non-null; without info the dialog shows
				// just the description text.
				build.setTitle(title);
				build.setNegativeButton(info._negativeString,
						info._negativeOnClickListener);
				build.setPositiveButton(info._positiveString,
						info._positiveOnClickListener);
			}
			dialog = build.create();
			dialog.show();
		}
		return dialog;
	}

	/**
	 * 显示通用对话框
	 * 
	 * @param activity
	 * @param title
	 * @param descript
	 * @return
	 */
	public static Dialog showCommonDialog(Activity activity, String title,
			String descript, final OnClickListener okListener,
			final OnClickListener cancleListener) {
		Dialog dialog = null;
		if (activity != null) {
			View mContentView = LayoutInflater.from(activity).inflate(
					R.layout.qm_view_common_dialog, null);
			TextView tipView = (TextView) mContentView
					.findViewById(R.id.id_common_tip);
			tipView.setText(descript);
			// The wrappers let either caller listener be null and pass the clicked View through
			// unchanged.
			QMCommonDialogInfo info = new QMCommonDialogInfo();
			info._negativeString = "确认";
			info._negativeOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (okListener != null) {
						okListener.onClick(v);
					}

				}
			};
			info._positiveString = "取消";
			info._positiveOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cancleListener != null) {
						cancleListener.onClick(v);
					}

				}
			};
			// buile参数
			AlertDlgBuilder build = new AlertDlgBuilder(activity);
			build.setView(mContentView);
			if (info != null) {
				build.setTitle(title);
				build.setNegativeButton(info._negativeString,
						info._negativeOnClickListener);
				build.setPositiveButton(info._positiveString,
						info._positiveOnClickListener);
			}
			dialog = build.create();
			dialog.show();
		}
		return dialog;
	}

	/**
	 * 显示通用对话框
	 * 
	 * @param activity
	 * @param title
	 * @param descript
	 * @return
	 */
	public static Dialog showOkDialog(Activity activity, String title,
			String descript) {
		Dialog dialog = null;
		if (activity != null) {
			View mContentView = LayoutInflater.from(activity).inflate(
					R.layout.qm_view_common_dialog, null);
			TextView tipView = (TextView) mContentView
					.findViewById(R.id.id_common_tip);
			tipView.setText(descript);
			QMCommonDialogInfo info = new QMCommonDialogInfo();
			info._negativeString = "确认";
			info._negativeOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			};
			// The second slot gets an empty label and a null listener, while confirm has an empty
			// listener.
			info._positiveString = "";
			// buile参数
			AlertDlgBuilder build = new AlertDlgBuilder(activity);
			build.setView(mContentView);
			if (info != null) {
				build.setTitle(title);
				build.setNegativeButton(info._negativeString,
						info._negativeOnClickListener);
				build.setPositiveButton(info._positiveString,
						info._positiveOnClickListener);
			}
			dialog = build.create();
			// Touches outside the dialog no longer close it; this does not change how the back key
			// behaves.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		return dialog;
	}

	/**
	 * 显示通用对话框
	 * 
	 * @param activity
	 * @param title
	 * @param descript
	 * @return
	 */
	public static Dialog showCommonDialog(final Activity activity,
			String title, String descript) {
		Dialog dialog = null;
		if (activity != null) {
			View mContentView = LayoutInflater.from(activity).inflate(
					R.layout.qm_view_common_dialog, null);
			TextView tipView = (TextView) mContentView
					.findViewById(R.id.id_common_tip);
			tipView.setText(descript);
			QMCommonDialogInfo info = new QMCommonDialogInfo();
			info._negativeString = "确认";
			info._negativeOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Confirm finishes the calling Activity, which is why activity is declared
					// final so this listener can capture it; cancel does nothing.
					activity.finish();
				}
			};
			info._positiveString = "取消";
			info._positiveOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			};
			// buile参数
			AlertDlgBuilder build = new AlertDlgBuilder(activity);
			build.setView(mContentView);
			if (info != null) {
				build.setTitle(title);
				build.setNegativeButton(info._negativeString,
						info._negativeOnClickListener);
				build.setPositiveButton(info._positiveString,
						info._positiveOnClickListener);
			}
			dialog = build.create();
			dialog.show();
		}
		return dialog;
	}

}
