// Stand-in for EaseUI's notifier: posts a status-bar notification for a new chat message.
package com.hyphenate.easeui.model;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;

public class EaseNotifier {

    private static final int NOTIFY_ID = 341;
    private final Context context;

    public EaseNotifier(Context context) {
        this.context = context;
    }

    public void onNewMsg(EMMessage message) {
        int icon = context.getApplicationInfo().icon;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFY_ID, new NotificationCompat.Builder(context)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getFrom())
                .setContentText(message.getBody().getMessage())
                .setAutoCancel(true)
                .getNotification());
    }
}
