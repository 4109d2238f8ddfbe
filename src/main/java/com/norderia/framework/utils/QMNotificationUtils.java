/*
 * Posts and cancels status-bar notifications through NotificationManager, keyed by an int id. A
 * later showNotify with the same id replaces the notification, and cancelNotifyById with that id
 * removes it. Either method catches any failure and only prints it.
 */
package com.norderia.framework.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class QMNotificationUtils {
	/**
	 * 显示通知
	 * 
	 * @param context
	 * @param intent
	 * @param icon
	 * @param notifyTitle
	 * @param notifyDesc
	 * @param requestCode
	 * @param notifyId
	 *            唯一ID 取消等操作的唯一标识
	 */
	public static void showNotify(Context context, Intent intent, int icon,
			String notifyTitle, String notifyDesc, int requestCode,
			int notifyId) {
		try {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// FLAG_UPDATE_CURRENT makes a repeated requestCode reuse the existing PendingIntent,
			// updated with this intent's extras.
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification n = new Notification.Builder(context)
					.setContentTitle(notifyTitle).setContentText(notifyDesc)
					.setContentIntent(contentIntent).setSmallIcon(icon)
					.getNotification();
			// 自动清除效果，并显示指示灯
			n.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
			// The flags line above assigns the value outright, replacing whatever the builder set;
			// sound is then added to the defaults rather than replacing them.
			n.defaults |= Notification.DEFAULT_SOUND;
			n.icon = icon;
			nm.notify(notifyId, n);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据消息Id取消当前消息
	 * 
	 * @param context
	 *            上下文
	 * @param notifyId
	 *            消息id
	 */
	public static void cancelNotifyById(Context context, int notifyId) {
		try {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(notifyId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*************************************** 预定义NotifyId ******************************************************************/
	public static class NotifyId {
		/**
		 * Predefined ids count up from this base; for example NOTIFY_ID_HUANXIN is 10000 + 1 =
		 * 10001.
		 */
		public static final int NOTIFY_ID_BASE = 10000;
		public static final int NOTIFY_ID_HUANXIN = NOTIFY_ID_BASE + 1;
	}
}
