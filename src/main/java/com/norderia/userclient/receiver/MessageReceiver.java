/*
 * Handles callbacks from the push SDK's base receiver: registration, unregistration and tag
 * results, shown and clicked notifications, and pass-through text messages. The result callbacks
 * build a status string, log it and pass it to show, whose body is empty, so these results only
 * reach the log. Shown and clicked events do work only when QMUtility reports that the app is not
 * in the foreground. A shown notification then sends a broadcast with action com.intent.message,
 * and a click starts an activity with that same action. A pass-through text message becomes a
 * local system notification.
 */
package com.norderia.userclient.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.norderia.framework.utils.QMLog;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.MainActivity;
import com.norderia.userclient.R;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
	public static final String LogTag = "TPushReceiver";


	private Intent intent = new Intent(
			"com.norderia.userclient.activity.my.MessageActivity");

	// 不显示任何提示
	private void show(Context context, final String text) {
	}

	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		QMLog.log_d(LogTag, "收到通知");
		// In the foreground the event is only logged. The null checks are in the background branch
		// only, so they guard just the work below.
		if (QMUtility.isRunningForeground(context)) {
			QMLog.log_d(LogTag, "在前台收到消息");
		} else {
			if (context == null || notifiShowedRlt == null) {
				return;
			}
			XGNotification notific = new XGNotification();

			notific.setMsg_id(notifiShowedRlt.getMsgId());
			notific.setTitle(notifiShowedRlt.getTitle());
			notific.setContent(notifiShowedRlt.getContent());
			// 通知类型
			notific.setNotificationActionType(3);
			SimpleDateFormat sdfDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Calendar cal = Calendar.getInstance();
			notific.setUpdate_time(sdfDate.format(cal.getTime()));
			// This local Intent hides the field of the same name. The broadcast carries only an
			// action and the default category, so any receiver registered for com.intent.message
			// gets it, with no payload.
			Intent intent = new Intent();
			intent.setAction("com.intent.message");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			context.sendBroadcast(intent);

		}
	}

	// 反注册
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		// The message has the form "反注册失败" plus the error code, for example code 2 gives "反注册失败2".
		// Only code 0 counts as success.
		String text = "";
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	// 设置标签
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			// The tag name is quoted in the message, so a tag abc that fails with code 5 gives
			// "\"abc\"设置失败,错误码：5".
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	// 删除标签
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	// 通知被点击
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		// Clicks are handled only while the app is in the background. A foreground click is just
		// logged.
		if (QMUtility.isRunningForeground(context)) {
			Log.d(LogTag, "在前台点击消息");
		} else {
			// Action types other than 0 and 2 leave text empty, so the log call at the end writes
			// an empty line.
			String text = "";
			if (message.getActionType() == 0L) {
				// 通知在通知栏被点击
				Intent intent = new Intent();
				intent.setAction("com.intent.message");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				// The context here is the receiver's context, not an Activity, hence the new task;
				// MainActivity declares the action with the default category.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				text = "通知被打开 :" + message;
			} else if (message.getActionType() == 2L) {
				// 通知被清除
				text = "通知被清除 :" + message;
			}
			// 获取自定义key-value
			String customContent = message.getCustomContent();
			// A null or empty custom payload skips the parsing.
			if (customContent != null && customContent.length() != 0) {
				try {
					// Malformed JSON is caught and printed, and the method still logs the click
					// text afterwards.
					JSONObject obj = new JSONObject(customContent);
					// isNull is true both for a missing "key" and for a JSON null, so getString
					// runs only on a present, non-null value.
					if (!obj.isNull("key")) {
						String value = obj.getString("key");

						Log.d(LogTag, "get custom value:" + value);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			Log.d(LogTag, text);
		}

	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Only error code 0 is success, and then the token is read from the result. Any other code
		// is logged next to the result's string form.
		if (errorCode == 0) {
			text = message + "注册成功";
			// 在这里拿token

			String token = message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);
	}

	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// The message is used without a null check, here and in the builder below.
		String text = "收到消息------>" + message.toString();

		// 在通知中心，创建一条通知
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 创建一个NotificationCompat.Builder对象
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);

		// 创建一个Intent
		Intent resultIntent;
		// In the foreground the content intent has no target component. In the background, tapping
		// the notification opens MainActivity.
		if (QMUtility.isRunningForeground(context)) {
			resultIntent = new Intent();
		} else {
			resultIntent = new Intent(context, MainActivity.class);
		}

		// 设置PendingIntent
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 1 is fixed, so every message reuses the same PendingIntent slot.
		PendingIntent pIntent = PendingIntent.getActivity(context, 1,
				resultIntent, 16);
		mBuilder.setContentTitle(message.getTitle()) // 设置通知栏标题
				.setContentText(message.getContent()) // 设置通知栏显示内容
				.setContentIntent(pIntent) // 设置通知栏点击意图
				.setWhen(System.currentTimeMillis()) // 通知产生的时间，会在通知信息里显示
				.setAutoCancel(true).setOngoing(false) // ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
				.setDefaults(Notification.DEFAULT_ALL) // 向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性，可以组合
				.setSmallIcon(R.drawable.ic_launcher);

		// Builds the notification and issues it.
		Notification mn = mBuilder.getNotification();

		// The fixed id 100 means each new pass-through message replaces the notification shown
		// before it instead of adding another.
		mNotificationManager.notify(100, mn);

		Log.d(LogTag, text);

	}

}
